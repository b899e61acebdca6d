package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.modulelib.utils.RbPreference;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Configuration.ConfigurationActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest;
import com.tormefen.global.mykia.service.customer.view.Etc.TirePressureActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/** Connect the stand-in module from the app's screens; the server binds its serial to the owner's car. */
@RunWith(RobolectricTestRunner.class)
public class ModuleConnectTest {
    private static StandInServer server;
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        module.switchOff();
    }

    /** DcsService running and allowed to use Bluetooth (Robolectric lists no running services: the host's part). */
    public static void serviceRunning() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, "com.ixrotec.modulelib.service.DcsService");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /** The module in the owner's car and DcsService running. */
    public static StandInModule moduleOn() throws Exception {
        serviceRunning();
        Application app = RuntimeEnvironment.getApplication();
        RbPreference pref = new RbPreference(app);
        pref.setVinNumber(StandInModule.VIN);
        pref.put("MODELCODE", StandInModule.MODEL_CODE);
        pref.put("YEAR", StandInModule.MODEL_YEAR);
        pref.put("ENGINECODE", StandInModule.ENGINE_CODE);
        pref.put("SCANDB", StandInModule.SCAN_DB);
        return StandInModule.switchOn(app);
    }

    @Test
    public void ownerConnectsFromTheSettingsAndTheServerBindsTheModule() throws Exception {
        module = moduleOn();
        // the owner's tyres (kPa), all above the spec DB's minimum for now
        for (String tyre : new String[]{"tpms_fl=231", "tpms_fr=228", "tpms_rl=236", "tpms_rr=236"}) simulate(tyre);
        ownerLogsIn();

        Activity settings = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        settings.findViewById(R.id.tvMyConnectivity).performClick();
        Activity connectivity = MainScreenTest.open(settings);
        connectivity.findViewById(R.id.llModuleConnection).performClick();
        Activity connect = connectScreen(MainScreenTest.open(connectivity));
        waitUntil(() -> StandInModule.NAME.equals(boundSerial()));
        // the module's drive data confirms it: the screens above the settings close, the settings show again
        waitUntil(connect::isFinishing);
        assertFalse(settings.isFinishing());

        // the engine runs past 120 s (a minute of the module's drive frames), then the rear right tyre loses air:
        // the limits come from the spec DB in the update server's zip, and the tyre screen opens over the top screen
        int[] engineRun = {0};
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                engineRun[0] = new Gson().fromJson(intent.getStringExtra("extra_drive_info"), DriveInfo.class).get_iEngineRun();
            }
        }, new IntentFilter("com.ixrotec.autolink.send.DRIVE_INFO"));
        ByteArrayOutputStream minute = new ByteArrayOutputStream();
        for (int i = 0; i < 305; i++) minute.write(PacketManager.makeSendPacketWithData((short) 0xF001, new byte[35]));
        module.transmit(minute.toByteArray());
        waitUntil(() -> engineRun[0] > 120);
        simulate("tpms_rr=187");
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity tyres = MainScreenTest.open(settings);
        assertTrue(tyres instanceof TirePressureActivity);
        TextView[] tyre = new TextView[4];
        int[] places = {R.id.icFrontLeft, R.id.icFrontRight, R.id.icRearLeft, R.id.icRearRight};
        for (int i = 0; i < 4; i++) tyre[i] = tyres.findViewById(places[i]).findViewById(R.id.tvTirePressure);
        waitUntil(() -> tyre[3].getText().toString().equals("27"));
        assertEquals(List.of("34", "33", "34", "27"), Arrays.stream(tyre).map(t -> t.getText().toString()).collect(Collectors.toList()));
        int black = tyres.getColor(R.color.color_text_black);
        assertEquals(List.of(black, black, black, tyres.getColor(R.color.colorDarkRed)),
                Arrays.stream(tyre).map(TextView::getCurrentTextColor).collect(Collectors.toList()));
    }

    @Test
    public void aConnectScreenLeftAtOnceAsksTheModuleNothing() throws Exception {
        module = moduleOn();
        ownerLogsIn();
        int[] vinReads = {0};
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                vinReads[0]++;
            }
        }, new IntentFilter("com.ixrotec.autolink.action.READ_VIN_NUMBER"));
        ActivityController<ModuleConnectActivity> connect = Robolectric.buildActivity(ModuleConnectActivity.class).setup();
        connect.get().findViewById(R.id.topbarView).findViewById(R.id.btnLeft).performClick();
        connect.pause().stop().destroy();
        // the screen's VIN read was due 300 ms after it opened
        assertFalse(runUntil(() -> vinReads[0] > 0, 1000));
    }

    /** The module's owner logs in from the guest start; returns the screen shown after it. */
    public static Activity ownerLogsIn() throws Exception {
        MainScreenTest.start(null);
        return ProfileAndVehiclesTest.login("jun@example.com", "Module2024a");
    }

    /** Sets one of the SDK's simulation settings (simulconfig.ini), which the module's frames then carry. */
    public static void simulate(String setting) throws Exception {
        Files.write(Paths.get(SimulConfig.CONFIG_DIR_PATH, "simulconfig.ini"), (setting + "\n").getBytes(), StandardOpenOption.APPEND);
        SimulConfig.load();
    }

    /** The app's connect request for the stand-in module, as its screens send it. */
    public static void connect() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_CONNECT")
                .putExtra("extra_bluetooth_name", StandInModule.NAME));
    }

    private static String boundSerial() {
        for (JsonElement car : server.state().getAsJsonArray("vehicles")) {
            if (StandInModule.VIN.equals(car.getAsJsonObject().get("userVin").getAsString())) {
                return car.getAsJsonObject().get("vciserialno").getAsString();
            }
        }
        return null;
    }

    /** Module connect from the ask screen: yes, search start, the scan list with the module, Next; returns the connect screen. */
    public static Activity connectScreen(Activity ask) throws Exception {
        ask.findViewById(R.id.btnYes).performClick();
        Activity start = MainScreenTest.open(ask);
        start.findViewById(R.id.btnStart).performClick();
        Activity searching = MainScreenTest.open(start);
        ListView list = searching.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        searching.findViewById(R.id.btnNext).performClick();
        waitUntil(() -> shadowOf(searching).peekNextStartedActivity() != null);
        return MainScreenTest.open(searching);
    }

    /** Runs the app until done; fails after a minute of the app's time. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue(runUntil(done, 60000));
    }

    /**
     * Runs the app until done or ms of the app's time are over: what the module and the servers send
     * is handled as it comes, and the app's clock moves on (20 ms a step) only while nothing comes.
     */
    public static boolean runUntil(BooleanSupplier done, int ms) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int waited = 0; waited < ms && !done.getAsBoolean(); ) {
            main.poll(20);
            if (main.isIdle()) {
                main.idleFor(Duration.ofMillis(20));
                waited += 20;
            } else {
                main.idle();
            }
        }
        return done.getAsBoolean();
    }
}
