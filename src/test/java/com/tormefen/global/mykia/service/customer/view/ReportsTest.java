package com.tormefen.global.mykia.service.customer.view;

import static com.tormefen.global.mykia.service.customer.AppStart.freshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance.KmiScheduledMaintenanceActivity;
import com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance.ScheduledMaintenanceActivity;
import com.tormefen.global.mykia.service.customer.view.ServiceHistory.ServiceHistoryActivity;
import com.tormefen.global.mykia.service.customer.view.VHC.VHCActivity;
import com.tormefen.global.mykia.service.customer.view.VehicleHealthReport.VehicleHealthReportActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Reports through the app's screens against the stand-in server: vehicle health report, VHC, service
 * history and scheduled maintenance of the signed-in owner's cars (seed: ModelA active, ModelB second).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReportsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        // Clears static screen and login state and the recorded dialogs before the first test, as
        // tearDown does after each one.
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        freshProcess();
    }

    /** Logs the owner in on the login screen and follows to the main screen (which loads the cars). */
    public static Activity signIn() throws Exception {
        // The login screen is built directly, without the intro and its version check. Following
        // it ends on the main screen, which loads the owner's cars that the report screens read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etID)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Drive2024a");
        login.findViewById(R.id.btnLogin).performClick();
        return AppStart.follow(login);
    }

    public static Activity open(Class<? extends Activity> screen) throws Exception {
        // Each report screen is built with no intent, so it works from the state that signIn left.
        return settle(AppStart.follow(Robolectric.buildActivity(screen).setup().get()));
    }

    /** Lets the replies in and the frame clock tick, so lists lay out their rows. */
    public static Activity settle(Activity shown) throws Exception {
        AppStart.idle();
        // Advancing the main looper by 100 ms lets frame callbacks run. Without it a RecyclerView
        // may have no laid-out children, and tapRow would find no rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown;
    }

    /** Taps the row of the list that shows text and returns the screen it opens. */
    public static Activity tapRow(Activity screen, int list, String text) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        // Only laid-out children are searched, so the row must be on screen. Every row whose texts
        // include the exact string is clicked, not only the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) rows.getChildAt(i).performClick();
        }
        return settle(AppStart.follow(screen));
    }

    /** Picks the car in the vehicle list dialog. */
    static void pickCar(Activity screen, String model) throws Exception {
        // Settles first so the dialog's car list has laid out its rows.
        settle(screen);
        RecyclerView cars = ShadowDialog.getLatestDialog().findViewById(R.id.rvCarList);
        for (int i = 0; i < cars.getChildCount(); i++) {
            // Unlike tapRow, this matches a substring of the joined list, such as "[ModelB,
            // KA02CD5678]" containing "ModelB".
            if (texts(cars.getChildAt(i)).toString().contains(model)) cars.getChildAt(i).performClick();
        }
        settle(screen);
    }

    /** The texts the view shows. */
    public static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with its whole subtree. Empty texts are
        // skipped, and the order is depth-first from the root.
        if (v.getVisibility() != View.VISIBLE) return all;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) all.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    public static List<String> texts(Activity a) {
        // Starts from the decor view, so the whole activity window is covered. Dialogs have their
        // own windows and are not included.
        return texts(a.getWindow().getDecorView());
    }

    public static void assertShows(Activity screen, String... expected) {
        List<String> shown = texts(screen);
        // containsAll ignores order and duplicates. On failure the message lists everything that
        // was shown.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }

    /** The parameters of the last request the server received on path. */
    public static JsonObject lastSent(String path) throws Exception {
        JsonObject last = null;
        // Walks the whole log and keeps the last match, so earlier requests on the same path are
        // overwritten. Returns null when none was sent on that path.
        for (JsonObject r : AppStart.server().received()) if (r.get("path").getAsString().equals(path)) last = r.getAsJsonObject("params");
        return last;
    }

    @Test
    public void healthReportListsTheMonthsPageByPageAndOpensAMonthsReport() throws Exception {
        signIn();
        Activity list = open(VehicleHealthReportActivity.class);
        RecyclerView months = list.findViewById(R.id.recyclerView);
        // The first page lists ten months. More then appends at least one month and hides itself
        // once no more are left.
        assertEquals(10, months.getAdapter().getItemCount());
        assertShows(list, "Dec, 2024 Monthly report");

        list.findViewById(R.id.btnMore).performClick();
        settle(list);
        assertTrue(months.getAdapter().getItemCount() > 10);
        assertShows(list, "Dec, 2024 Monthly report", "Feb, 2024 Monthly report");
        assertEquals(View.GONE, list.findViewById(R.id.btnMore).getVisibility());

        Activity report = tapRow(list, R.id.recyclerView, "Dec, 2024 Monthly report");
        // Tapping the "Dec, 2024" row must request the detail for the month 2024-12.
        assertEquals("2024-12", lastSent("mobile/user/ownerServices/vehicleHealthReportDetail.kgss").get("searchDateTo").getAsString());
        // the car, the month's diagnosed systems, its trips, and last month's trips for the graphs
        assertShows(report, "ModelA", "MZBEX1A11NT000001", "23500 km", "ENGINE", "ABS", "64 km/h", "12.7 km", "28.0 km/h",
                "37 km/h", "28 km/h", "60.4 km", "3 Times", "0 Time");
    }

    @Test
    public void vhcListsTheChecksOfTheChosenCarAndOpensTheirItems() throws Exception {
        signIn();
        Activity vhc = open(VHCActivity.class);
        assertShows(vhc, "ModelA", "(KA01AB1234)", "03, Jun, 2024", "12, Jul, 2023");

        Activity check = tapRow(vhc, R.id.rcvVhcHistory, "03, Jun, 2024");
        // The row tapped by date must map to the check's sequence number in the detail request.
        assertEquals("RO2024060002", lastSent("mobile/user/ownerServices/evhcDetail.kgss").get("evhcSeq").getAsString());
        assertShows(check, "Periodic service", "20,310 km", "Meera K", "Brake pads", "Check", "Tyre tread", "OK", "Coolant", "N/A");

        vhc.findViewById(R.id.btnSelCar).performClick();
        pickCar(vhc, "ModelB");
        // Picking another car lists that car's checks by its VIN. ModelB has none, so the empty
        // box shows and the earlier car's rows are gone.
        assertEquals("MZBEX4D44ST000004", lastSent("mobile/user/ownerServices/evhcListAx.kgss").get("userVin").getAsString());
        assertShows(vhc, "ModelB", "(KA02CD5678)");
        assertEquals(View.VISIBLE, vhc.findViewById(R.id.boxNoResult).getVisibility());
        assertFalse(texts(vhc).contains("03, Jun, 2024"));
    }

    @Test
    public void serviceHistoryListsTheCarsRepairOrdersAndOpensOne() throws Exception {
        signIn();
        Activity history = open(ServiceHistoryActivity.class);
        assertShows(history, "ModelA", "1.5 Petrol", "MZBEX1A11NT000001", "G15", "15.Jan.2022", "12.Jul.2023", "03.Jun.2024");

        Activity order = tapRow(history, R.id.recyclerView, "03.Jun.2024");
        assertShows(order, "ModelA", "03.Jun.2024", "20,310 km", "ES2024060002", "RO2024060002", "Meera K", "9,120");
    }

    @Test
    public void scheduledMaintenanceShowsWhatIsDueAtTheOdometerAndForAnotherCar() throws Exception {
        // Every search on this screen goes to the same path, so each lastSent below reads the
        // newest parameters.
        String path = "mobile/user/aboutKia/scheduledMaintenanceSelectAx.kgss";
        signIn();
        Activity sm = open(ScheduledMaintenanceActivity.class);
        // The first search uses the active car's odometer, 23500.
        assertEquals("23500", lastSent(path).get("userVinMileage").getAsString());
        // due at the 30,000 km service: oil only
        assertShows(sm, "Engine oil + oil filter", "750 ₹", "1,500", "2,250");

        // The third interval button must search at 40000 km.
        sm.findViewById(R.id.rbUnit3).performClick();
        settle(sm);
        assertEquals("40000", lastSent(path).get("userVinMileage").getAsString());
        assertShows(sm, "Spark plugs", "1,400 ₹", "3,300", "4,800");

        // a zero odometer is searched as the first service
        ((EditText) sm.findViewById(R.id.etKm)).setText("0");
        sm.findViewById(R.id.btnSearch).performClick();
        settle(sm);
        // A typed 0 is sent as 10000, the first service.
        assertEquals("10000", lastSent(path).get("userVinMileage").getAsString());

        // an empty odometer field searches nothing and the screen stays
        ((EditText) sm.findViewById(R.id.etKm)).setText("");
        sm.findViewById(R.id.btnSearch).performClick();
        settle(sm);
        assertFalse(sm.isFinishing());
        // The mileage last sent is still 10000, so the empty field sent no new search.
        assertEquals("10000", lastSent(path).get("userVinMileage").getAsString());

        sm.findViewById(R.id.tvVin).performClick();
        pickCar(sm, "ModelB");
        JsonObject sent = lastSent(path);
        // After the switch, ModelB's own mileage, model code and engine code are sent, not
        // ModelA's.
        assertEquals(Arrays.asList("8200", "SO", "D15"), Arrays.asList(sent.get("userVinMileage").getAsString(),
                sent.get("userVinModel1").getAsString(), sent.get("userVinEngineTypeCode1").getAsString()));
        assertShows(sm, "ModelB", "MZBEX4D44ST000004", "800 ₹", "1,700", "2,500");
    }

    @Test
    public void kmiMaintenanceShowsLastAndNextExchangeAndSearchesATypedOdometer() throws Exception {
        signIn();
        Activity kmi = open(KmiScheduledMaintenanceActivity.class);
        assertShows(kmi, "ModelA", "1.5 Petrol", "KA01AB1234", "23,500", "Engine oil + oil filter", "20,000 km", "30,000 km", "750 ₹");

        kmi.findViewById(R.id.btnOdo).performClick();
        // The first press of btnOdo shows the odometer field filled with the car's mileage. The
        // second press, after typing, sends the search.
        assertEquals("23500", ((EditText) kmi.findViewById(R.id.etOdoVal)).getText().toString());
        ((EditText) kmi.findViewById(R.id.etOdoVal)).setText("40000");
        kmi.findViewById(R.id.btnOdo).performClick();
        settle(kmi);
        assertEquals("40000", lastSent("mobile/user/aboutKia/scheduledMaintenanceSelectAx.kgss").get("userVinMileage").getAsString());
        assertShows(kmi, "40,000", "Cabin air filter", "20,000 km", "Spark plugs", "40,000 km");
    }
}
