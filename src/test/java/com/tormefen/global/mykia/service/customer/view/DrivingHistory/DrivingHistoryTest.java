/*
 * Runs the trip pipeline end to end and checks it against the server's state and the app's SQLite
 * file at DcsModulePath.getDcsDB(). The first test drives a real link. Preferences hold the car,
 * the module and the GPS shadow feed DcsService, a disconnect closes the trip, and the upload
 * started by the main screen is awaited through drive_send_result. The other tests write trips
 * straight into the database with saveTrip, then either run SendSaveIntentService with upload or
 * open DrivingHistoryActivity directly. row, text and texts read back what was stored or shown.
 * await waits on the app's clock.
 */
package com.tormefen.global.mykia.service.customer.view.DrivingHistory;

import static org.junit.Assert.assertEquals;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.model.DataRecord;
import com.ixrotec.modulelib.service.DcsService;
import com.ixrotec.modulelib.service.GpsService;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.RbPreference;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.Definitiones;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.service.SendSaveIntentService;
import com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import com.tormefen.global.mykia.service.customer.view.Etc.DrivingMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/**
 * Driving history: a trip driven with the stand-in module is saved by DcsService, uploaded by
 * SendSaveIntentService (started by the main screen) and shown on the dashboard, in the history list, its
 * detail and the map; then the upload's retry rule and the list's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingHistoryTest {
    /**
     * VIN here differs from StandInModule.VIN, so trips saved for the two cars can be told apart.
     */
    private static final String USER = "driver@example.com", PASSWORD = "Drive2024a", VIN = "MZLAF2O80MV020446";
    private static StandInServer server;
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        AppStart.freshProcess();
    }

    /** Robolectric also keeps Definitiones' paths from the first test's app: put the first start's copy where this app reads it. */
    @Before
    public void firstStart() throws Exception {
        Path db = Paths.get(DcsModulePath.getDcsDB());
        // The asset is copied only when no database file exists yet, so a file left from an
        // earlier test is kept.
        if (!Files.exists(db)) {
            Files.createDirectories(db.getParent());
            try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("dcs.sqlite")) {
                Files.copy(asset, db);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        if (module != null) module.switchOff();
        AppStart.freshProcess();
    }

    @Test
    public void aTripDrivenWithTheModuleIsUploadedAndShownInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        module = StandInModule.switchOn(app);
        // Must run before the link, so DcsService is seen as running and can bind GpsService.
        LocationManager gps = hostWithGps(app);
        // the car the app registered with the module (module connect)
        RbPreference pref = new RbPreference(app);
        pref.setVinNumber(VIN);
        pref.put("MODELCODE", StandInModule.MODEL_CODE);
        pref.put("YEAR", StandInModule.MODEL_YEAR);
        pref.put("ENGINECODE", StandInModule.ENGINE_CODE);
        pref.put("SCANDB", StandInModule.SCAN_DB);

        Activity main = ProfileAndVehiclesTest.login(USER, PASSWORD);
        ModuleConnectTest.connect();
        // A nonzero odometer is the sign that the link is up and drive data is arriving.
        await(() -> Float.parseFloat(pref.getOdometer()) > 0);
        // The key of the trip now being driven is read once the link is up; the database rows
        // below are looked up by it.
        String trip = pref.getKey();
        // Each fix waits until the app has stored its latitude, so the next fix arrives only after
        // this one is taken in. The second fix is stamped 10 s after the first.
        drivePast(gps, pref, 12.9784, 77.6408, 0); // Green Fuel Station, Indiranagar
        drivePast(gps, pref, 12.9279, 77.5830, 10); // Southside Tyre Shop, Jayanagar
        // The count is taken before the upload, so get(trips) below is the newly added trip.
        int trips = server.state().getAsJsonArray("trips").size();
        // The disconnect ends the link, which is what closes the trip and writes its d_mile.
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT"));
        await(() -> !row("SELECT d_mile FROM drive_hist WHERE key = ?", trip).isEmpty());
        AppStart.follow(main);
        // The trip counts as uploaded once its drive_send_result row holds S.
        await(() -> row("SELECT result FROM drive_send_result WHERE key = ?", trip).contains("S"));
        JsonElement sent = server.state().getAsJsonArray("trips").get(trips);
        assertEquals(VIN, sent.getAsJsonObject().get("vin").getAsString());
        // The uploaded distance must equal the stored d_mile within 0.001.
        assertEquals(Float.parseFloat(row("SELECT d_mile FROM drive_hist WHERE key = ?", trip).get(0)), sent.getAsJsonObject().get("distance").getAsFloat(), 0.001);

        // the dashboard's recent drives: the end address, reverse-geocoded from the stored lat,lng
        main.findViewById(R.id.tvTabDrivingDashboard).performClick();
        await(() -> texts(main.getWindow().getDecorView()).contains("Ninth Main Road, Jayanagar, Bengaluru"));

        ExpandableListView menu = main.findViewById(R.id.elvSideMenu);
        menu.expandGroup(2);
        // The side menu's child 2 of group 2 is clicked through its flat list position, since the
        // group is expanded first.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 2)), 0);
        Activity list = AppStart.follow(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View first = rows.getLayoutManager().findViewByPosition(0);
        // The newest trip is the first row; its start and end addresses come from the two fixes
        // driven above.
        assertEquals("100 Feet Road, Indiranagar, Bengaluru", text(first, R.id.tvFromAddress));
        assertEquals("Ninth Main Road, Jayanagar, Bengaluru", text(first, R.id.tvToAddress));

        first.performClick();
        Activity detail = AppStart.follow(list);
        // The detail fills its distance once loaded, so the test waits for the km suffix.
        await(() -> text(detail.findViewById(R.id.icHistory), R.id.tvKm).endsWith(" km"));
        assertEquals(text(first, R.id.tvKm), text(detail.findViewById(R.id.icHistory), R.id.tvKm));
        List<String> eco = row("SELECT max_speed FROM drive_eco WHERE key = ?", trip);
        // The eco summary's max_speed must appear somewhere in the detail list's texts.
        assertTrue(texts(detail.findViewById(R.id.recyclerView)).contains(eco.get(0)));

        detail.findViewById(R.id.ibMap).performClick();
        Activity map = AppStart.follow(detail);
        assertEquals(DrivingMapActivity.class, map.getClass());
        // The map receives the trip key as the key extra.
        assertEquals(trip, map.getIntent().getStringExtra("key"));
    }

    @Test
    public void aRefusedUploadIsMarkedFailedAndSentFirstOnTheNextRun() throws Exception {
        // the app's car is one the server does not hold for this account yet
        ExtendApplication.getInstance().getUserPreference().setUserVin(StandInModule.VIN);
        ExtendApplication.getInstance().getUserPreference().setUserAccessToken(
                RetrofitClient.getInstance().create().login(USER, PASSWORD).execute().body().getAccessToken());
        saveTrip("20240105083000", StandInModule.VIN, "12.5");
        saveTrip("20240106083000", StandInModule.VIN, "30.0");
        // The newer trip is marked as the one being driven, so the older trip is the one expected
        // to upload.
        new RbPreference(RuntimeEnvironment.getApplication()).setKey("20240106083000"); // the trip being driven now
        int trips = server.state().getAsJsonArray("trips").size();
        upload();
        // A refused upload leaves the trip's result as F and adds nothing to the server's trips.
        await(() -> row("SELECT result FROM drive_send_result WHERE key = ?", "20240105083000").contains("F"));
        assertEquals(trips, server.state().getAsJsonArray("trips").size());

        JsonObject car = new JsonObject();
        car.addProperty("userId", USER);
        car.addProperty("userVin", StandInModule.VIN);
        // Once the vehicle is added to the server's state, the same upload goes through on the
        // next run.
        server.state().getAsJsonArray("vehicles").add(car);
        try {
            upload();
            await(() -> row("SELECT result FROM drive_send_result WHERE key = ?", "20240105083000").contains("S"));
            assertEquals(12.5, server.state().getAsJsonArray("trips").get(trips).getAsJsonObject().get("distance").getAsDouble(), 0.001);
            // After a successful upload, no drInfo file is left for the trip.
            assertFalse(new File(Definitiones.FILE_FOLDER + "drInfo_20240105083000.txt").exists());
            // each trip keeps its own addresses
            assertEquals("From 20240106083000", row("SELECT s_addr FROM drive_hist WHERE key = ?", "20240106083000").get(0));
        } finally {
            // Removing the vehicle restores the server's state for the other tests, even if an
            // assertion above failed.
            server.state().getAsJsonArray("vehicles").remove(car);
        }
    }

    @Test
    public void aTripSavedWithoutItsEcoSummaryOrAddressesDoesNotHoldBackTheNextUpload() throws Exception {
        ExtendApplication.getInstance().getUserPreference().setUserVin(VIN);
        ExtendApplication.getInstance().getUserPreference().setUserAccessToken(
                RetrofitClient.getInstance().create().login(USER, PASSWORD).execute().body().getAccessToken());
        // an older trip whose link ended after its history row, before its eco summary and addresses
        HmDBHandler db = HmDBHandler.open(RuntimeEnvironment.getApplication(), DcsModulePath.getDcsDB());
        // Only the history row is written: no eco summary and no addresses, as if the link had
        // ended in between.
        DataRecord cut = new DataRecord();
        cut.setKey("20240107083000");
        cut.setVinNumber(VIN);
        cut.setMile("4.0");
        cut.setTime("300");
        cut.setRegDate("20240107");
        db.drivingHistInsert(cut);
        db.close();
        saveTrip("20240108083000", VIN, "20.0");
        upload();
        // The newer trip still reaches S despite the incomplete older trip before it.
        await(() -> row("SELECT result FROM drive_send_result WHERE key = ?", "20240108083000").contains("S"));
    }

    @Test
    public void aTripWithoutAnEndAddressIsListedAndItsDetailOpens() throws Exception {
        ExtendApplication.getInstance().getUserPreference().setUserVin(VIN);
        // a trip whose link ended before its end address was known, with no route points
        saveTrip("20240109083000", VIN, "7.0");
        HmDBHandler db = HmDBHandler.open(RuntimeEnvironment.getApplication(), DcsModulePath.getDcsDB());
        // The start address is set and the end address is null.
        db.updateHistoryAddr("20240109083000", "From 20240109083000", null);
        db.close();
        Activity list = Robolectric.buildActivity(DrivingHistoryActivity.class).setup().get();
        AppStart.idle();
        View first = ((RecyclerView) list.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0);
        // A null end address shows as an empty text, both in the list and in the detail.
        assertEquals("", text(first, R.id.tvToAddress));
        first.performClick();
        Activity detail = AppStart.follow(list);
        await(() -> text(detail.findViewById(R.id.icHistory), R.id.tvKm).equals("7.0 km"));
        assertEquals("", text(detail.findViewById(R.id.icHistory), R.id.tvToAddress));
    }

    @Test
    public void theHistoryListsTenTripsAPageNewestFirstAndMoreAddsTheRest() throws Exception {
        ExtendApplication.getInstance().getUserPreference().setUserVin(VIN);
        // Keys 20240101083000 to 20240111083000 get distances 1 to 11, so the newest trip shows
        // 11.0 km.
        for (int day = 1; day <= 11; day++) {
            saveTrip(String.format("202401%02d083000", day), VIN, String.valueOf(day));
        }
        // This newer trip belongs to another VIN, so it is left out: 11 trips are listed, not 12.
        saveTrip("20240120083000", StandInModule.VIN, "99");
        Activity list = Robolectric.buildActivity(DrivingHistoryActivity.class).setup().get();
        AppStart.idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 10 trips; btnMore adds the eleventh and then hides itself.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("11.0 km", text(rows.getLayoutManager().findViewByPosition(0), R.id.tvKm));
        View more = list.findViewById(R.id.btnMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());
    }

    /** A trip as DcsService saves it at the end of the link: its history row and eco summary. */
    private static void saveTrip(String key, String vin, String km) {
        HmDBHandler db = HmDBHandler.open(RuntimeEnvironment.getApplication(), DcsModulePath.getDcsDB());
        try {
            DataRecord trip = new DataRecord();
            trip.setKey(key);
            trip.setVinNumber(vin);
            trip.setMile(km);
            trip.setTime("600");
            // The registration date is the key's first eight characters, for example 20240105.
            trip.setRegDate(key.substring(0, 8));
            trip.setStartAddr("From " + key);
            trip.setEndAddr("To " + key);
            db.drivingHistInsert(trip);
            // The first value is the trip key and the last is its date; the distance and duration
            // repeat km and the 600 s used above.
            db.ecoDriveInfoInsert(new ArrayList<>(Arrays.asList(key, "1.2", "8.5", km, "600", "1", "0", "80", "40", "3000", "1800", "30", "0", key.substring(0, 8))));
        } finally {
            db.close();
        }
    }

    private static void upload() {
        // startCommand with flags 0 and start id 1 runs one upload pass directly, without the main
        // screen.
        Robolectric.buildService(SendSaveIntentService.class, new Intent()).create().startCommand(0, 1);
    }

    /** The host's part: DcsService counts as running once started, binding GpsService gives its binder, GPS is on. */
    private static LocationManager hostWithGps(Application app) {
        // Location permission is granted as well, since the trip needs GPS fixes.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DcsService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        Intent bind = new Intent(app, GpsService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(GpsService.class, bind).create().get().onBind(bind));
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    private static void drivePast(LocationManager gps, RbPreference pref, double lat, double lng, int seconds) throws InterruptedException {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setAccuracy(5);
        // The wall clock time and the elapsed realtime are both moved by the same number of
        // seconds.
        at.setTime(System.currentTimeMillis() + seconds * 1000L);
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + seconds * 1_000_000_000L);
        shadowOf(gps).simulateLocation(at);
        await(() -> String.valueOf(lat).equals(pref.getValue("lat", "")));
    }

    private static List<String> row(String sql, String... args) {
        // Opened read-only for each query and closed afterwards, so this read leaves the app's own
        // handle alone.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DcsModulePath.getDcsDB(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        // Collects the first column of every matching row. An empty list means no row matched yet.
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) values.add(c.getString(0));
        } finally {
            db.close();
        }
        return values;
    }

    private static String text(View parent, int id) {
        // No-break spaces become plain spaces, so a text such as 7.0 km compares equal.
        return ((TextView) parent.findViewById(id)).getText().toString().replace('\u00A0', ' ');
    }

    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView) all.add(((TextView) v).getText().toString().replace('\u00A0', ' '));
        // Walks the view tree depth first, so parents' texts come before their children's texts.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Uses the same 60000 ms limit on the app's clock as the connect tests.
        ModuleConnectTest.waitUntil(done);
    }

}
