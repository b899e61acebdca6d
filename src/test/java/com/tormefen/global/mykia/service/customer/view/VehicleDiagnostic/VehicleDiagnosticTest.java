/*
 * Runs VehicleDiagnosticActivity under Robolectric against one local server shared by every test
 * and, for the check tests, a simulated BLE module that the app connects to. The diagnosis helper
 * prepares the SDK's files, the stored car and the module, opens the screen and waits for drive
 * info before a test clicks anything. Because the server keeps its state across tests, tests count
 * reports or requests before acting and look only at what came after. freshProcess runs before the
 * first test and after each one, and the module's radio is stopped after each test that switched
 * one on.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import static com.tormefen.global.mykia.service.customer.AppStart.freshProcess;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.assertShows;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.lastSent;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.open;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.settle;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.signIn;
import static com.tormefen.global.mykia.service.customer.view.ReportsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.RbPreference;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import com.tormefen.global.mykia.service.customer.view.Etc.FCSNotifyActivity;
import com.tormefen.global.mykia.service.customer.view.VehicleHealthReport.VehicleHealthReportActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/** The diagnosis screens, with the stand-in module in the owner's car and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VehicleDiagnosticTest {
    /**
     * Static and set once in startServer, so reports and requests from earlier tests stay in its
     * state; tests compare with a count taken first instead of with fixed totals.
     */
    private static StandInServer server;
    /**
     * JUnit makes a new instance per test, so this is null unless the test called diagnosis;
     * tearDown relies on that null check.
     */
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // switchOff shuts down the module's radio executor, after which its post method drops all
        // work, so no frames reach the next test's app.
        if (module != null) module.switchOff();
        freshProcess();
    }

    /**
     * The diagnosis screen of the signed-in owner whose module (registered by the connect job) is
     * switched on in the car and linked; values of the SDK's simulation mode, or the module's own.
     */
    private Activity diagnosis(boolean simulated) throws Exception {
        // Not recreated: the screen is connected exactly as first set up.
        return diagnosis(simulated, false);
    }

    /** The same, with the screen recreated by Android (as on rotation) before the module connects. */
    private Activity diagnosis(boolean simulated, boolean recreated) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted before anything scans for or connects to the
        // module.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // this test's files (Robolectric keeps the SDK's root and Definitiones' paths of an earlier test's Application)
        GlobalConstant.EXT_SDCARD_ROOT = null;
        DcsModulePath.init(app);
        // Copied on every call with REPLACE_EXISTING, because Files.copy would otherwise throw
        // FileAlreadyExistsException when an earlier test left the database there.
        File db = new File(DcsModulePath.getDcsDB());
        // The database's folder may not exist yet under a fresh root, and the copy fails without
        // it.
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("dcs.sqlite")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        RbPreference pref = new RbPreference(app);
        // The stored car uses the module's own constants, so the VIN and codes the app registered
        // match what the module reports.
        pref.setVinNumber(StandInModule.VIN);
        pref.put("MODELCODE", StandInModule.MODEL_CODE);
        pref.put("YEAR", StandInModule.MODEL_YEAR);
        pref.put("ENGINECODE", StandInModule.ENGINE_CODE);
        pref.put("SCANDB", StandInModule.SCAN_DB);
        // Must come before switchOn, whose SimulConfig.load reads this same root folder; when
        // simulated is true nothing is written here.
        if (!simulated) {
            File config = new File(GlobalConstant.getDcsRootPath(app), "simulconfig.ini");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), "simulmode=false\n".getBytes());
        }
        // Kept in the field so tearDown can switch it off even if the test fails later.
        module = StandInModule.switchOn(app);
        signIn();
        // setup() takes the activity through create, start and resume before the test touches it.
        ActivityController<VehicleDiagnosticActivity> shown = Robolectric.buildActivity(VehicleDiagnosticActivity.class).setup();
        Activity screen = settle(AppStart.follow(shown.get()));
        // Recreated before ModuleConnectTest.connect, so the copy built by recreate is the one
        // that must receive the module's state.
        if (recreated) screen = settle(shown.recreate().get());
        ModuleConnectTest.connect();
        // At most six extra settle rounds; if no DRIVE_INFO broadcast arrives the loop just ends,
        // and a test that needs it fails later, e.g. with a NullPointerException when reading its
        // extra.
        for (int i = 0; i < 6 && lastBroadcast("DRIVE_INFO") == null; i++) settle(screen);
        return settle(screen);
    }

    /** The last broadcast of the module service with that action, or null. */
    private static Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The action is the fixed prefix plus the name, so "DRIVE_INFO" matches only the full
            // prefixed action; later matches overwrite earlier ones, so the newest broadcast wins.
            if (("com.ixrotec.autolink.send." + action).equals(sent.getAction())) last = sent;
        }
        return last;
    }

    @Test
    public void checkOfTheParkedCarIsSentToTheServerAndShownInTheHistoryAndTheReport() throws Exception {
        // Taken before the check so the wait below can tell this test's report from earlier ones.
        int reports = server.state().getAsJsonArray("dtcReports").size();
        Activity screen = diagnosis(false);
        View start = screen.findViewById(R.id.btnStart);
        assertTrue(start.isEnabled());

        start.performClick();
        assertShows(screen, "Checking the vehicle");
        // Moves the main looper's clock forward one second so delayed steps after the click run,
        // then up to four settle rounds until the result text shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4 && !texts(screen).contains("No faults detected"); i++) settle(screen);
        // the module reports an ECU; without the vendor's diagnosis DB the SDK finds no DTC of it
        assertShows(screen, "No faults detected", "Close");
        JsonObject sent = lastSent("mobile/user/insertUserDtc.kgss");
        assertEquals("MZBEX1A11NT000001", sent.get("vin").getAsString());
        // dtcinf holds JSON as a string, so it is parsed a second time to read the first scan's
        // result.
        JsonArray scans = JsonParser.parseString(sent.get("dtcinf").getAsString()).getAsJsonArray();
        assertEquals("OK", scans.get(0).getAsJsonObject().get("result").getAsString());
        // the server stores the report after it has read the request: wait for it
        ModuleConnectTest.waitUntil(() -> server.state().getAsJsonArray("dtcReports").size() > reports);

        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle(screen);
        // Locale.US keeps the digits ASCII; a row time such as "… 09:30" must begin with today's
        // "yyyy.MM.dd" part.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        RecyclerView history = screen.findViewById(R.id.recyclerView);
        // The first row on the History tab must show the check just run, by title and by today's
        // date.
        assertEquals("No faults detected", ((TextView) history.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.tvDatetime)).getText().toString().startsWith(today));

        Activity report = open(VehicleHealthReportActivity.class);
        assertShows(report, new SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(new Date()) + " Monthly report");
    }

    @Test
    public void aRecreatedScreenEnablesStartForTheParkedCar() throws Exception {
        // after a rotation the page shown still gets the module's state and drive info
        Activity screen = diagnosis(false, true);
        // Shows that the loop in diagnosis did see drive info even though the screen was rebuilt.
        assertTrue(lastBroadcast("DRIVE_INFO") != null);
        assertTrue(screen.findViewById(R.id.btnStart).isEnabled());
    }

    @Test
    public void aCancelledCheckIsNeitherShownNorSent() throws Exception {
        Activity screen = diagnosis(false);
        // Requests before this point are ignored, so an upload from an earlier test cannot fail
        // this one.
        int sent = server.received().size();
        screen.findViewById(R.id.btnStart).performClick();
        // Cancel is clicked right after Start, before the main looper has run any of the check's
        // work.
        screen.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waiting for FCS_INFO means the absence of an upload is checked after the check's results
        // arrived, not merely before they could have.
        for (int i = 0; i < 4 && lastBroadcast("FCS_INFO") == null; i++) settle(screen);
        assertTrue(lastBroadcast("FCS_INFO") != null);
        assertShows(screen, "Vehicle diagnosis", "Start");
        assertTrue(server.received().subList(sent, server.received().size()).stream()
                .noneMatch(r -> r.get("path").getAsString().equals("mobile/user/insertUserDtc.kgss")));
    }

    @Test
    public void aMovingCarCannotBeChecked() throws Exception {
        Activity screen = diagnosis(true);
        // the SDK's simulated drive
        assertTrue(JsonParser.parseString(lastBroadcast("DRIVE_INFO").getStringExtra("extra_drive_info")).getAsJsonObject().get("_iSpeed").getAsInt() > 0);
        assertFalse(screen.findViewById(R.id.btnStart).isEnabled());
        assertShows(screen, "Vehicle diagnosis", "Start");
    }

    @Test
    public void historyShowsTheCarsChecksPageByPage() throws Exception {
        // No module here: the history tab depends only on the signed-in user and the server.
        signIn();
        Activity screen = open(VehicleDiagnosticActivity.class);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle(screen);
        RecyclerView history = screen.findViewById(R.id.recyclerView);
        // The first page holds exactly ten entries.
        assertEquals(10, history.getAdapter().getItemCount());
        assertShows(screen, "DTC check", "No faults detected", "2024.12.15 09:30");

        screen.findViewById(R.id.btnMore).performClick();
        settle(screen);
        // the next page replaces the list
        assertShows(screen, "2024.02.15 09:30");
        assertFalse(texts(screen).contains("2024.12.15 09:30"));
        // After the second page the button is gone, so this test expects the history to end there.
        assertEquals(View.GONE, screen.findViewById(R.id.btnMore).getVisibility());
    }

    @Test
    public void historyThatArrivesAfterTheScreenIsClosedIsDropped() throws Exception {
        // the user leaves the diagnosis screen while the history request is on its way: its reply does no harm
        signIn();
        ActivityController<VehicleDiagnosticActivity> shown = Robolectric.buildActivity(VehicleDiagnosticActivity.class).setup();
        Activity screen = settle(AppStart.follow(shown.get()));
        // Counted before the tab is selected, so the wait below looks only for the request that
        // selection sends.
        int sent = server.received().size();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The activity is destroyed while the history request may still be in flight.
        shown.pause().stop().destroy();
        ModuleConnectTest.waitUntil(() -> server.received().subList(sent, server.received().size()).stream()
                .anyMatch(r -> r.get("path").getAsString().equals("mobile/user/ownerServices/dtcReportList.kgss")));
        // Running the main looper after the server got the request delivers any reply to the
        // destroyed screen; the test passes as long as nothing throws.
        settle(screen);
    }

    @Test
    public void fcsNoticeShowsTheAlertAndClosesOnOk() throws Exception {
        Activity notice = open(FCSNotifyActivity.class);
        // The shown text uses no-break spaces where the string resource has plain spaces, so the
        // expected text is converted the same way.
        assertShows(notice, notice.getString(R.string.msg_vehicleAlertUnusual).replace(' ', '\u00A0'));
        notice.findViewById(R.id.tvOk).performClick();
        // OK finishes the notice activity rather than only hiding its view.
        assertTrue(notice.isFinishing());
    }
}
