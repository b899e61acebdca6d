/*
 * Runs Robolectric tests of the emergency contacts, emergency SMS countdown, roadside assistance,
 * news list and promotion screens against the server that AppStart returns for the whole class.
 * freshProcess runs before the first test and after each one, so no test sees app state left by
 * another. Most tests log in with ProfileAndVehiclesTest's helpers, click views, let pending work
 * run through AppStart.follow or AppStart.idle, then read the server's JSON state: emergency
 * numbers keyed by VIN, the rsaEvents list, and the news list. Location fixes are handed to the
 * screens by calling BaseMapActivity's private callbacks through reflection, through locate or
 * directly.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.activeVin;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.alert;
import static com.tormefen.global.mykia.service.customer.AppStart.freshProcess;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.login;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.openSideMenu;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.row;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton.MAIN_BUTTON_TYPE;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;
import com.tormefen.global.mykia.service.customer.view.common.PinchZoomActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Emergency contacts, the emergency SMS countdown, roadside assistance, news and notices,
 * as meera@example.com of the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyAndContentTest {
    /**
     * Shared by all tests; its state() JSON is read for assertions and, in the news test, changed
     * before the screen loads it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        freshProcess();
    }

    @Test
    public void emergencyContactsStartEmptyThenSaveAPickedContact() throws Exception {
        Activity main = login("meera@example.com", "Meera2024a");
        Activity assist = openSideMenu(main, MAIN_BUTTON_TYPE.MBT_EMERGENCY_ASSIST);
        String vin = activeVin("meera@example.com");
        // tvTitle3 shows a fixed number, and the first contact row starts with an empty phone.
        assertEquals("18001005000", text(assist, R.id.tvTitle3));
        RecyclerView rows = assist.findViewById(R.id.rvPhoneNumber);
        assertEquals("", text(row(rows, 0), R.id.tvPhone));

        row(rows, 0).findViewById(R.id.ivModify).performClick();
        // The intent the screen started for a result is kept so the picked contact can be sent
        // back as that request's answer.
        Intent pick = shadowOf(assist).getNextStartedActivityForResult().intent;
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // The resolver returns this cursor for the contact URI: moveToFirst succeeds, column 0
        // gives the name and any other column gives the number, and close does nothing, so reads
        // after closing still work.
        shadowOf(assist.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? "Ravi" : "+91-98000-11111";
            }

            @Override
            public void close() {
            }
        });
        shadowOf(assist).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // The number is shown with its non-digits removed: "+91-98000-11111" becomes
        // "919800011111".
        assertEquals("919800011111", text(row(rows, 0), R.id.tvPhone));
        assist.findViewById(R.id.btnSave).performClick();
        AppStart.follow(assist);
        // The save is stored under emergency keyed by the active VIN, with the picked number as
        // ktea_phone1 and an empty ktea_phone2.
        JsonObject saved = server.state().getAsJsonObject("emergency").getAsJsonObject(vin);
        assertEquals("919800011111", saved.get("ktea_phone1").getAsString());
        assertEquals("", saved.get("ktea_phone2").getAsString());
        alert().findViewById(R.id.btnYes).performClick();
        assertTrue(assist.isFinishing());

        // Opening the screen again must load the saved number back from the server.
        assist = openSideMenu(main, MAIN_BUTTON_TYPE.MBT_EMERGENCY_ASSIST);
        assertEquals("919800011111", text(row(assist.findViewById(R.id.rvPhoneNumber), 0), R.id.tvPhone));

        // a screen recreated while the contact picker is open takes the picked contact without crashing
        ActivityController<EmergencyAssistActivity> shown = Robolectric.buildActivity(EmergencyAssistActivity.class).setup();
        AppStart.follow(shown.get());
        row(shown.get().findViewById(R.id.rvPhoneNumber), 1).findViewById(R.id.ivModify).performClick();
        pick = shadowOf(shown.get()).getNextStartedActivityForResult().intent;
        // The screen is recreated after the picker starts; the result below goes to the new
        // instance using the intent captured from the old one.
        shown.recreate();
        AppStart.follow(shown.get());
        shadowOf(shown.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // The test expects row 1 to stay empty after that result, with no crash.
        assertEquals("", text(row(shown.get().findViewById(R.id.rvPhoneNumber), 1), R.id.tvPhone));
    }

    @Test
    public void emergencySmsSendsThePositionWhenTheCountdownEndsUnlessCancelled() throws Exception {
        login("meera@example.com", "Meera2024a");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Emergency events are counted from here on, because earlier tests or seed data may
        // already hold some.
        int before = events("emergency");
        Activity sms = Robolectric.buildActivity(EmergencySMSActivity.class).setup().get();
        sms.findViewById(R.id.tvCancel).performClick();
        // Advancing 17 s of main-looper time passes the end of the countdown, so a send that was
        // not cancelled would have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        AppStart.idle();
        assertEquals(before, events("emergency"));

        // leaving the screen with Back sends nothing either when the countdown would have ended
        ActivityController<EmergencySMSActivity> back = Robolectric.buildActivity(EmergencySMSActivity.class).setup();
        // Back finishes the screen, and the screen is then taken through pause, stop and destroy
        // before the same 17 s pass.
        back.get().onBackPressed();
        assertTrue(back.get().isFinishing());
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        AppStart.idle();
        assertEquals(before, events("emergency"));

        sms = Robolectric.buildActivity(EmergencySMSActivity.class).setup().get();
        // The fix arrives before the countdown starts.
        locate(sms, 12.9716, 77.5946);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int left = Integer.parseInt(text(sms, R.id.tvNumber));
        // After 5 s the displayed count must be 10 or 11; the further 12 s make the same 17 s
        // total as the cancelled runs.
        assertTrue(left >= 10 && left <= 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        AppStart.idle();
        assertTrue(sms.isFinishing());
        JsonArray all = server.state().getAsJsonArray("rsaEvents");
        // The last entry of rsaEvents is the newest event, so it is the one this countdown sent.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(before + 1, events("emergency"));
        assertEquals(activeVin("meera@example.com"), sent.get("vin").getAsString());
        assertEquals("12.9716", sent.get("lat").getAsString());
        assertEquals("77.5946", sent.get("lng").getAsString());

        // no fresh fix before the countdown ends: the last known position is sent
        sms = Robolectric.buildActivity(EmergencySMSActivity.class).setup().get();
        // With no fused fix delivered, the private last-known-location listener is called by
        // reflection, and its position is what must be sent.
        Field lastKnown = BaseMapActivity.class.getDeclaredField("onSuccessListener");
        lastKnown.setAccessible(true);
        Location last = new Location("fused");
        last.setLatitude(12.9352);
        last.setLongitude(77.6245);
        ((OnSuccessListener<Location>) lastKnown.get(sms)).onSuccess(last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        AppStart.idle();
        all = server.state().getAsJsonArray("rsaEvents");
        sent = all.get(all.size() - 1).getAsJsonObject();
        // A second emergency event was added, and it carries the last-known coordinates.
        assertEquals(before + 2, events("emergency"));
        assertEquals("12.9352", sent.get("lat").getAsString());
        assertEquals("77.6245", sent.get("lng").getAsString());
    }

    @Test
    public void roadsideAssistReportsThePositionThenCalls() throws Exception {
        Activity main = login("meera@example.com", "Meera2024a");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The top bar's right button opens the roadside screen; follow returns the screen that was
        // started.
        main.findViewById(R.id.topbarView).findViewById(R.id.btnRight).performClick();
        Activity rsa = AppStart.follow(main);
        locate(rsa, 12.9352, 77.6245);
        AppStart.follow(rsa);

        rsa.findViewById(R.id.btnDirectCall).performClick();
        alert().findViewById(R.id.btnYes).performClick();
        // Confirming the alert starts a dial intent with the tel: URI of the roadside number.
        Intent call = shadowOf(rsa).getNextStartedActivity();
        assertEquals(Uri.parse("tel:18005550100"), call.getData());
        AppStart.follow(rsa);
        JsonArray all = server.state().getAsJsonArray("rsaEvents");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        // The event is recorded with type "rsa" and the active VIN, and its coordinates are the
        // fix given to the screen.
        assertEquals("rsa", sent.get("type").getAsString());
        assertEquals(activeVin("meera@example.com"), sent.get("vin").getAsString());
        assertEquals("12.9352", sent.get("lat").getAsString());
        assertEquals("77.6245", sent.get("lng").getAsString());
    }

    @Test
    public void newsAndNoticesPageFilterSearchAndOpen() throws Exception {
        JsonArray news = server.state().getAsJsonArray("news");
        // Pads the server's news to 12 items by copying the first one; an item added when the list
        // holds n items gets seq n+1 and the title "Holiday hours n".
        while (news.size() < 12) {
            JsonObject n = news.get(0).getAsJsonObject().deepCopy();
            n.addProperty("boardKiaNewsSeq", String.valueOf(news.size() + 1));
            n.addProperty("boardKiaNewsTitle", "Holiday hours " + news.size());
            news.add(n);
        }
        Activity list = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_KIA_NEWS_NOTICE);
        RecyclerView rows = list.findViewById(R.id.rcList);
        // The first page holds 10 rows; More loads the remaining 2 and then hides itself.
        assertEquals(10, rows.getAdapter().getItemCount());
        list.findViewById(R.id.btnMore).performClick();
        AppStart.follow(list);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.btnMore).getVisibility());

        list.findViewById(R.id.ivSearch).performClick();
        // A search with the empty text reloads the list from its first page, so More again leads
        // to all 12.
        AppStart.follow(list);
        list.findViewById(R.id.btnMore).performClick();
        AppStart.follow(list);
        assertEquals(12, rows.getAdapter().getItemCount());

        ((android.widget.Spinner) list.findViewById(R.id.spType)).setSelection(1);
        // Idling the main looper delivers the spinner's selection before the search reads the
        // chosen type.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.ivSearch).performClick();
        AppStart.follow(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("New app version with trip history", text(row(rows, 0), R.id.tvNewsTitle));

        // The second filtered row opens its detail screen, and tapping the image opens the zoom
        // screen with the image URL.
        row(rows, 1).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals("Monsoon check-up camp", text(detail, R.id.tvNewsTitle));
        assertEquals("Bring your car to any dealer for a free 20-point monsoon check-up.", text(detail, R.id.tvContent));
        detail.findViewById(R.id.ivContent).performClick();
        Activity zoom = AppStart.follow(detail);
        assertEquals(PinchZoomActivity.class, zoom.getClass());
        assertTrue(zoom.getIntent().getStringExtra("imageUrl").endsWith("/upload/board/monsoon_camp.png"));

        ((EditText) list.findViewById(R.id.etSearch)).setText("no such words");
        // Text that matches nothing gives an empty list and shows the no-result box.
        list.findViewById(R.id.ivSearch).performClick();
        AppStart.follow(list);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.boxNoResult).getVisibility());
    }

    @Test
    public void promotionAndSchemeScreensOpenAndClose() throws Exception {
        // No login is done first: Close finishes the promotion screen, and the scheme screen stays
        // open after setup.
        Activity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        promotion.findViewById(R.id.btnClose).performClick();
        assertTrue(promotion.isFinishing());
        assertTrue(!Robolectric.buildActivity(SchemeViewActivity.class).setup().get().isFinishing());
    }

    /** Google Play services' part: the fused location provider reports a fix to the screen. */
    static void locate(Activity screen, double lat, double lng) throws Exception {
        // Builds a single fused fix and passes it to the screen's private locationCallback through
        // reflection, as the location provider would.
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        Field callback = BaseMapActivity.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
    }

    /**
     * Counts rsaEvents entries whose type equals the given one, reading the server's current state
     * on every call.
     */
    private static int events(String type) {
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("rsaEvents")) if (e.getAsJsonObject().get("type").getAsString().equals(type)) n++;
        return n;
    }
}
