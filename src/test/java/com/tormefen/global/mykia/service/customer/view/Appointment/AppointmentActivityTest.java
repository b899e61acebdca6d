/*
 * Runs the appointment screens under Robolectric against the server from AppStart.server(), and
 * reads or edits that server's JSON state directly. The helpers chain the screens: next() builds
 * whichever activity the previous one started, dialog() finds the newest showing dialog of a
 * class, and cell() pages the calendar to a day's month. openList logs in and opens the list.
 * openCalendar carries on through the booking form to the date screen and keeps the booking intent
 * and activity in fields, so a test can later hand the booking result back to the list. Tests that
 * change server data put it back in finally blocks, and process state is reset after every test.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import static org.junit.Assert.assertEquals;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ActionSheetDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogSelectTime;
import com.tormefen.global.mykia.service.customer.Common.widgets.calendar.MonthItemView;
import com.tormefen.global.mykia.service.customer.Common.widgets.calendar.MonthView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest;
import com.tormefen.global.mykia.service.customer.view.Steps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Appointments through the real screens against the stand-in server: book, list, detail,
 * cancel; then paging and the calendar's holiday and working-hours rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: every row of the lists is laid out
public class AppointmentActivityTest {
    /**
     * Shared by all tests in the class. Its state() JSON is both the data the app reads and the
     * place where bookings and cancellations land.
     */
    private static StandInServer server;
    /**
     * The intent that started the booking screen. bookListDetailCancel needs it to deliver the
     * booking screen's result to the list as Android would.
     */
    private Intent toBooking;
    private AppointmentMobileActivity booking;

    /**
     * The server lives across tests, but AppStart.freshProcess runs here and after each test so
     * every test starts from fresh process state. Tests that alter server data restore it
     * themselves.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        AppStart.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppStart.freshProcess();
    }

    /** Logs in as the seed's driver on the login screen; returns the main screen. */
    public static Activity login() throws Exception {
        return ProfileAndVehiclesTest.login("driver@example.com", "Drive2024a");
    }

    /** The activity that from started last, created as Android would create it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once. The class check fails fast before anything is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume. The idle that follows lets
        // posted work and server replies finish before the caller looks at the views.
        T shown = Robolectric.buildActivity(cls, intent).setup().get();
        AppStart.idle();
        return shown;
    }

    /**
     * Walks from the newest shown dialog backwards and skips dismissed ones, so when several
     * dialogs of one class were shown, the latest one still on screen wins. It throws instead of
     * returning null.
     */
    static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) return cls.cast(shown.get(i));
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    static String text(Object parent, int id) {
        // Anything that is neither an Activity nor a Dialog is treated as a View. A missing id
        // ends in a NullPointerException, and a view that is not a TextView ends in a
        // ClassCastException.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Counts from the device clock, so the dates move with the day the test runs. add rolls months
     * and years, e.g. Jan 30 plus 2 days gives Feb 1.
     */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /**
     * Locale.US fixes the month abbreviations, e.g. "MMM yyyy" gives "Feb 2026" whatever the
     * default locale is.
     */
    static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** Home menu → Appointment → Book → (dealer from the server) → Next: the calendar screen. */
    private AppointmentSelectDateActivity openCalendar(AppointmentActivity list) throws Exception {
        list.findViewById(R.id.btnMobileApointment).performClick();
        // Uses peek rather than get so that next() on the following line can still take the same
        // intent. The copy is kept for receiveResult.
        toBooking = shadowOf(list).peekNextStartedActivity();
        booking = next(list, AppointmentMobileActivity.class);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS); // it asks for the dealer 1.2 s after it opens
        AppStart.idle();
        // The dealer and car shown come from the server data for the logged-in member.
        assertEquals("Example Motors Indiranagar", text(booking, R.id.tvDealerName));
        assertEquals("ModelA", text(booking, R.id.tvCar));
        // These choices reappear in the stored booking that bookListDetailCancel checks: the
        // repair type radio, the note and the pick-up box.
        booking.findViewById(R.id.rbRepairGeneral).performClick();
        ((EditText) booking.findViewById(R.id.etNote)).setText("Brakes squeak");
        booking.findViewById(R.id.cbPickDropService).performClick();
        booking.findViewById(R.id.btnNext).performClick();
        // Built straight from the started intent, without next()'s class check. The idle is done
        // below, after the schedule delay has passed.
        AppointmentSelectDateActivity date = Robolectric.buildActivity(AppointmentSelectDateActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dealer's schedule comes a moment after the calendar shows
        AppStart.idle();
        return date;
    }

    private AppointmentActivity openList() throws Exception {
        Activity main = login();
        main.findViewById(R.id.btn01).performClick(); // the driver's first home menu: Appointment
        return next(main, AppointmentActivity.class);
    }

    /** The calendar cell of day, the calendar paged to its month. */
    static MonthItemView cell(Activity screen, Calendar day) throws Exception {
        // Pages forward at most once, so it only works for a day in the shown month or the next.
        // With the title "Jan 2026" and a day of Feb 3, it clicks once.
        if (!text(screen, R.id.calendar_title).equals(format("MMM yyyy", day))) {
            screen.findViewById(R.id.btn_netx_month).performClick();
            AppStart.idle();
        }
        ViewGroup pager = screen.findViewById(R.id.calendar_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            MonthView month = (MonthView) pager.getChildAt(i);
            // The pager holds several month views. A view with no start booking date, or one
            // showing another month, is skipped.
            if (month.getMonthItem().getStartBookingDate() == null || month.getCurrentCalendar().get(Calendar.MONTH) != day.get(Calendar.MONTH)) continue;
            ViewGroup grid = month.findViewById(R.id.calendar_grid);
            for (int j = 0; j < grid.getChildCount(); j++) {
                MonthItemView cell = (MonthItemView) grid.getChildAt(j);
                // Compares by yyyyMMdd so the time of day is ignored. Grid cells of neighbouring
                // months match only on the exact date.
                if (format("yyyyMMdd", cell.getCalendar()).equals(format("yyyyMMdd", day))) return cell;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    private static RecyclerView rows(Activity list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the list lays out its rows
        return list.findViewById(R.id.listView);
    }

    @Test
    public void bookListDetailCancel() throws Exception {
        AppointmentActivity list = openList();
        // Counted before booking, so the later +1 and back-to-before checks hold whatever the seed
        // data holds.
        int before = rows(list).getAdapter().getItemCount();
        AppointmentSelectDateActivity date = openCalendar(list);

        Calendar day = inDays(2); // the first day the code allows: two days ahead
        assertTrue(cell(date, day).isEnabled());
        cell(date, day).performClick();
        DialogSelectTime time = dialog(DialogSelectTime.class);
        // btn04 is the slot that yields 10:30, as the assertion on the selected date and time
        // shows.
        time.findViewById(R.id.btn04).performClick();
        time.findViewById(R.id.btnYes).performClick();
        // e.g. a day of 2026-03-05 gives "05.Mar.2026 10:30", the same text the date screen,
        // confirm dialog, list row, detail and cancel dialog all must show.
        String when = format("dd.MMM.yyyy", day) + " 10:30";
        assertEquals(when, text(date, R.id.tvSelDateTime));
        date.findViewById(R.id.btnOk).performClick();
        DialogAppointmentConfirm confirm = dialog(DialogAppointmentConfirm.class);
        assertEquals("Asha Rao", text(confirm, R.id.visitior_value));
        assertEquals(when, text(confirm, R.id.date_value));
        confirm.findViewById(R.id.btnYes).performClick();
        AppStart.idle();

        JsonArray stored = server.state().getAsJsonArray("appointments");
        // Takes the newest booking to be the last element of the server's appointments array.
        JsonObject booked = stored.get(stored.size() - 1).getAsJsonObject();
        // The fields are joined into one string so a single failure shows all of them: the date as
        // yyyy.MM.dd, hour and minute apart, RR from the general repair radio, P from the checked
        // pick-up box, then the note and the dealer name.
        assertEquals(format("yyyy.MM.dd", day) + " 10 30 RR 101 MZBEX1A11NT000001 P Brakes squeak Example Motors Indiranagar",
                String.join(" ", str(booked, "appointmentBookingDay"), str(booked, "appointmentBookingHour"), str(booked, "appointmentBookingMinute"),
                        str(booked, "appointmentType"), str(booked, "appointmentDealer"), str(booked, "appointmentVin"), str(booked, "pickUpType"),
                        str(booked, "userAppointmentMemo"), str(booked, "appointmentDealerNm")));

        // "requested" popup → both booking screens close with the list's reload flag; the host hands it to the list
        dialog(CommonAlertDlg.class).findViewById(R.id.btnYes).performClick();
        assertTrue(date.isFinishing() && booking.isFinishing());
        // Activities built separately under Robolectric do not pass results to each other. The
        // booking screen's result code and intent are delivered by hand with the kept intent, and
        // this makes the list reload.
        shadowOf(list).receiveResult(toBooking, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        AppStart.idle();

        RecyclerView rows = rows(list);
        assertEquals(before + 1, rows.getAdapter().getItemCount());
        // The test expects the new booking in the first row.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(when, text(row, R.id.tvDateTime));
        row.performClick();
        AppointmentDetailActivity detail = next(list, AppointmentDetailActivity.class);
        assertEquals(when, text(detail, R.id.tvAppointmentDate));
        // The general repair choice is shown with the text_repair_running string.
        assertEquals(list.getString(R.string.text_repair_running), text(detail, R.id.tvAppointmentType));
        assertEquals("Example Motors Indiranagar", text(detail, R.id.tvDealer));
        // Only pick-up was checked, so the pick row shows and the drop row is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.row_pick).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.row_drop).getVisibility());

        // Cancelling starts from the list row's edit button: the action sheet's first button opens
        // the cancel dialog.
        row.findViewById(R.id.btnEdit).performClick();
        ViewGroup sheet = dialog(ActionSheetDialog.class).findViewById(R.id.llWrapBtutton);
        sheet.getChildAt(0).findViewById(R.id.btnButton).performClick();
        DialogAppointmentCancel cancel = dialog(DialogAppointmentCancel.class);
        assertEquals(when, text(cancel, R.id.date_value));
        cancel.findViewById(R.id.btnYes).performClick();
        AppStart.idle();
        // contains compares JsonObjects by value, so this checks that no stored appointment still
        // equals the booked one.
        assertFalse(server.state().getAsJsonArray("appointments").contains(booked));
        assertEquals(before, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void moreAppendsTheNextPage() throws Exception {
        // The list holds the live array, so the added entries are visible to the app at once and
        // are removed again in the finally block.
        JsonArray stored = server.state().getAsJsonArray("appointments");
        JsonArray added = new JsonArray();
        for (int i = 0; i < 11; i++) {
            JsonObject a = new JsonObject();
            // Each entry gets seq "90" plus i (i = 10 gives "9010") and a day of 2026.01.0(i % 9 +
            // 1), so i = 9 cycles back to the 1st. Status E and type FS apply to all eleven.
            for (String[] kv : new String[][]{{"appointmentSeq", "90" + i}, {"userId", "driver@example.com"}, {"appointmentDealerNm", "Example Motors Jayanagar"},
                    {"appointmentBookingDay", "2026.01.0" + (i % 9 + 1)}, {"appointmentBookingHour", "11"}, {"appointmentBookingMinute", "00"},
                    {"appointmentType", "FS"}, {"appointmentStatus", "E"}}) a.addProperty(kv[0], kv[1]);
            added.add(a);
        }
        stored.addAll(added);
        try {
            AppointmentActivity list = openList();
            int total = 0;
            // Counts every appointment of the member, seed and added. This is the row count
            // expected once More has loaded the rest.
            for (JsonElement e : stored) if (str(e.getAsJsonObject(), "userId").equals("driver@example.com")) total++;
            // The first load shows a page of 10 rows, fewer than the member's total.
            assertEquals(10, rows(list).getAdapter().getItemCount());
            // Status E is shown as "Repair complete" after the time. Row 0 being one of the added
            // entries depends on the order the server returns.
            assertTrue(text(rows(list).findViewHolderForAdapterPosition(0).itemView, R.id.tvDateTime).endsWith(" 11:00 Repair complete"));
            list.findViewById(R.id.btnMore).performClick();
            AppStart.idle();
            assertEquals(total, rows(list).getAdapter().getItemCount());
            // More is hidden once every appointment is loaded.
            assertEquals(View.GONE, list.findViewById(R.id.btnMore).getVisibility());
        } finally {
            // remove matches by value, so this takes out exactly the added objects and leaves the
            // seed as it was.
            for (JsonElement a : added) stored.remove(a);
        }
    }

    @Test
    public void holidaysAndWorkingHoursComeFromTheDealer() throws Exception {
        // The first dealer of the server data, which the booking form shows by name.
        JsonObject dealer = server.state().getAsJsonArray("dealers").get(0).getAsJsonObject();
        // Four days ahead lies past the two-day minimum, so only the holiday entry can disable
        // that cell.
        Calendar holiday = inDays(4);
        JsonPrimitive h = new JsonPrimitive(format("yyyyMMdd", holiday));
        dealer.getAsJsonArray("holidays").add(h);
        // Working hours in HHmm form. The finally block sets them back to 0900 and 1800.
        dealer.addProperty("distributorWorkingFromTime", "1000");
        dealer.addProperty("distributorWorkingToTime", "1700");
        try {
            AppointmentSelectDateActivity date = openCalendar(openList());
            assertFalse(cell(date, holiday).isEnabled());
            // When the holiday falls on the 1st of a month, three days ahead is the last day of
            // the month before, so five days ahead is used instead. That is the 2nd of the
            // holiday's month.
            MonthItemView workday = cell(date, inDays(holiday.get(Calendar.DAY_OF_MONTH) == 1 ? 5 : 3)); // same month
            assertTrue(workday.isEnabled());
            workday.performClick();
            DialogSelectTime time = dialog(DialogSelectTime.class);
            // Slots before 10:00 and after 17:00 are disabled. Both ends of the range stay
            // enabled.
            assertFalse(time.findViewById(R.id.btn02).isEnabled()); // 09:30
            assertTrue(time.findViewById(R.id.btn03).isEnabled()); // 10:00
            assertTrue(time.findViewById(R.id.btn17).isEnabled()); // 17:00
            assertFalse(time.findViewById(R.id.btn18).isEnabled()); // 17:30
            time.findViewById(R.id.btnYes).performClick(); // no time chosen
            // The refusal comes as a separate alert, and the time dialog stays open so a slot can
            // still be chosen.
            assertEquals("Please, select time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(time.isShowing());
        } finally {
            dealer.getAsJsonArray("holidays").remove(h);
            dealer.addProperty("distributorWorkingFromTime", "0900");
            dealer.addProperty("distributorWorkingToTime", "1800");
        }
    }

    @Test
    public void nextForAMemberWithoutAVehicleKeepsTheBookingScreen() throws Exception {
        // A member who owns no vehicle opens Book and presses Next: the booking screen stays, no calendar opens
        JsonObject saved = server.state().deepCopy();
        JsonArray vehicles = server.state().getAsJsonArray("vehicles");
        // Loops over a copy, because removing from the array being iterated would break its
        // iterator.
        for (JsonElement v : vehicles.deepCopy()) if (str(v.getAsJsonObject(), "userId").equals("driver@example.com")) vehicles.remove(v);
        try {
            AppointmentActivity list = openList();
            list.findViewById(R.id.btnMobileApointment).performClick();
            booking = next(list, AppointmentMobileActivity.class);
            ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
            AppStart.idle();
            assertEquals("Example Motors Indiranagar", text(booking, R.id.tvDealerName));
            booking.findViewById(R.id.btnNext).performClick();
            // Null means Next started nothing, so no calendar was opened.
            assertNull(shadowOf(booking).getNextStartedActivity());
            assertFalse(booking.isFinishing());
        } finally {
            Steps.restore(server, saved);
        }
    }

    /**
     * Throws when the key is missing or its value is not a primitive.
     */
    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
