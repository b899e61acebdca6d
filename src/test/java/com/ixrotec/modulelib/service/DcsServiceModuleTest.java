package com.ixrotec.modulelib.service;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.RbPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.module.StandInModule;

/**
 * The module jobs as the app runs them (DcsService and DcsAPI, with the stand-in BLE module of
 * stubs/module on Robolectric's Bluetooth shadows), then the SDK's frame rules and error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DcsServiceModuleTest {
    private Application app;
    private StandInModule module;
    /**
     * JUnit makes a new instance per test, so this is null at the start of each test. connect()
     * starts the service only while it is still null.
     */
    private DcsService service;

    @Before
    public void setUp() throws Exception {
        AppStart.freshProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // what ExtendApplication.onCreate does before DcsService runs
        DcsModulePath.init(app);
        AutoLinkApi.getInstance().init(app);
        File db = new File(DcsModulePath.getDcsDB());
        // Creates the database's folder, then copies the bundled dcs.sqlite asset into it.
        // Files.copy without a replace option throws if the file already exists, so each test
        // needs that location empty.
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("dcs.sqlite")) {
            Files.copy(in, db.toPath());
        }
        // the car the app registered (VIN check)
        RbPreference pref = new RbPreference(app);
        // These values are StandInModule's own, so the VIN the module reports matches the car
        // stored here.
        pref.setVinNumber(StandInModule.VIN);
        pref.put("MODELCODE", StandInModule.MODEL_CODE);
        pref.put("YEAR", StandInModule.MODEL_YEAR);
        pref.put("ENGINECODE", StandInModule.ENGINE_CODE);
        pref.put("SCANDB", StandInModule.SCAN_DB);
        module = StandInModule.switchOn(app);
    }

    @After
    public void tearDown() {
        // Switching the module off after each test keeps one test's link from carrying into the
        // next.
        module.switchOff();
    }

    @Test
    public void scanListsTheModuleAndConnectLinksToIt() throws Exception {
        startService();
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_LIST"));
        // The reply comes asynchronously, so the list is read only after a BLUETOOTH_LIST
        // broadcast has gone out.
        await(() -> sent("com.ixrotec.autolink.send.BLUETOOTH_LIST") != null);
        Intent list = sent("com.ixrotec.autolink.send.BLUETOOTH_LIST");
        assertEquals(StandInModule.NAME, ((List<BluetoothDevice>) list.getSerializableExtra("extra_bluetooth_list")).get(0).getName());
        // The engine list runs parallel to the device list: one entry, false, for the single
        // module listed.
        assertEquals(Arrays.asList(false), list.getSerializableExtra("extra_bluetooth_engine_list"));

        connect();
    }

    @Test
    public void handshakeCertifiesTheModuleAndReadsItsVinAndSerial() throws Exception {
        connect();
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.READ_VIN_NUMBER"));
        await(() -> sent("com.ixrotec.autolink.send.READ_VIN_NUMBER") != null);
        // Both extras are read from the newest READ_VIN_NUMBER broadcast: the VIN, and the
        // module's name as the serial.
        assertEquals(StandInModule.VIN, sent("com.ixrotec.autolink.send.READ_VIN_NUMBER").getStringExtra("extra_vin_number"));
        assertEquals(StandInModule.NAME, sent("com.ixrotec.autolink.send.READ_VIN_NUMBER").getStringExtra("extra_serial_number"));
        // The handshake must also leave the SDK's certification flag set and its module type at 5.
        assertTrue(VciCertification.getInstance(app).isDcsVciCertification());
        assertEquals(5, GlobalConstant.moudleType);
    }

    @Test
    public void drivingDeliversDriveEtcAndVehicleStateToTheApp() throws Exception {
        connect();
        // All three broadcasts must have been sent at least once before any of them is parsed.
        await(() -> sent("com.ixrotec.autolink.send.DRIVE_INFO") != null && sent("com.ixrotec.autolink.send.DRIVE_ETC_INFO") != null
                && sent("com.ixrotec.autolink.send.VEHICLE_STATE_INFO") != null);
        Gson gson = new Gson();
        // Each payload arrives as a JSON string extra and is parsed with Gson into the SDK's own
        // model class.
        DriveInfo drive = gson.fromJson(sent("com.ixrotec.autolink.send.DRIVE_INFO").getStringExtra("extra_drive_info"), DriveInfo.class);
        ETCInfo etc = gson.fromJson(sent("com.ixrotec.autolink.send.DRIVE_ETC_INFO").getStringExtra("extra_drive_etc_info"), ETCInfo.class);
        VehicleStateInfo state = gson.fromJson(sent("com.ixrotec.autolink.send.VEHICLE_STATE_INFO").getStringExtra("extra_vehicle_state_info"), VehicleStateInfo.class);
        // values of the SDK's simulation mode (simulconfig.ini defaults)
        assertTrue(drive.get_iSpeed() >= 70);
        assertEquals(30, etc.get_fDPattern0());
        assertTrue(state.get_iPressure_FL() > 0);
    }

    @Test
    public void fcsCheckReturnsTheVehiclesDtcs() throws Exception {
        connect();
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.START_FCS"));
        await(() -> sent("com.ixrotec.autolink.send.FCS_INFO") != null);
        String fcs = sent("com.ixrotec.autolink.send.FCS_INFO").getStringExtra("extra_fcs_info");
        // The whole FCS string is the assertion message, so a failure shows what came back.
        assertTrue(fcs, fcs.contains("P0107"));
    }

    @Test
    public void endOfTheLinkSavesTheTripToTheLocalDb() throws Exception {
        connect();
        RbPreference pref = new RbPreference(app);
        // Waits for a positive odometer, so the trip has recorded distance before its key is read
        // and the link is dropped.
        await(() -> Float.parseFloat(pref.getOdometer()) > 0);
        // The trip key is read while the link is up. It is used afterwards to look up the
        // eco-drive rows saved on disconnect.
        String trip = pref.getKey();
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT"));
        await(() -> !ecoDrive(trip).isEmpty());
        // Index 2 of the saved eco-drive row is expected to be 9.5 for the simulated trip.
        assertEquals("9.5", ecoDrive(trip).get(2));
    }

    @Test
    public void disconnectDropsTheLinkWithoutReconnecting() throws Exception {
        connect();
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT"));
        await(() -> "bluetooth_state_disconnect".equals(bluetoothState()));
        // After the disconnect, the SDK's BLE state is watched for 3000 ms. The assertion holds
        // only if the state never moves off 1 in that time.
        assertFalse(ModuleConnectTest.runUntil(() -> DcsDeviceCtrl.getInstance(app).getBleState() != 1, 3000));
    }

    @Test
    public void onAPhoneWithoutBluetoothTheServiceStartsWithBluetoothOff() {
        // no Bluetooth adapter at all: the service starts and the SDK takes Bluetooth as off
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startService();
        assertFalse(GlobalConstant.isBTTurnOn);
    }

    @Test
    public void framesCarryLengthCommandDataAndChecksumAndShortOnesNoData() {
        byte[] frame = PacketManager.makeSendPacketWithData((short) 0xF050, new byte[]{1, 2, 3});
        // Three data bytes make an 11-byte frame. A frame therefore adds 8 bytes around its data,
        // and the checksum is its last byte, at index 10.
        assertEquals(11, frame.length);
        assertEquals("0xF050", PacketManager.getPacketFuncId(frame));
        assertEquals(PacketManager.getFullPacketFrameCheckSum(frame), frame[10]);
        assertArrayEquals(new byte[]{1, 2, 3}, PacketManager.getPacketData(frame));
        frame[3] = 40; // a length beyond the frame: the data stops at the frame's end
        assertArrayEquals(new byte[]{1, 2, 3}, PacketManager.getPacketData(frame));
        // A five-byte frame ends before any data could start, so the data read is empty.
        assertEquals(0, PacketManager.getPacketData(new byte[]{2, 0, 0, 6, 0}).length);
    }

    @Test
    public void theLinkJoinsSplitFramesSkipsNoiseAndDropsImpossibleLengths() throws Exception {
        // Links the SDK without DcsService, so frames reach the common callback set below.
        linkSdk();
        List<String> frames = new CopyOnWriteArrayList<>(); // filled on the radio's thread
        CommManager.getInstance(app).setFrameDataCallBackForCommon((data, type) -> frames.add(PacketManager.getPacketFuncId(data)));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(new byte[]{0x55, 0x7F, 2, 0, 0, 3, 0}); // noise, then a header whose length cannot hold a frame
        raw.write(PacketManager.makeSendPacketWithData((short) 0xF009, new byte[30])); // 38 bytes: two notifications
        raw.write(PacketManager.makeSendPacket((short) 0xF011));
        module.transmit(raw.toByteArray());
        // Only the two well-formed frames arrive, in order. The noise and the impossible header
        // produce none, and the 38-byte frame is joined across its two notifications.
        await(() -> frames.size() == 2);
        assertEquals(Arrays.asList("0xF009", "0xF011"), frames);
    }

    @Test
    public void anEngineStatusFrameLeavesTheNextFrameOfItsNotificationDelivered() throws Exception {
        linkSdk();
        List<String> frames = new CopyOnWriteArrayList<>(); // filled on the radio's thread
        CommManager.getInstance(app).setFrameDataCallBackForCommon((data, type) -> frames.add(PacketManager.getPacketFuncId(data)));
        ByteArrayOutputStream raw = new ByteArrayOutputStream(); // 17 bytes: one notification
        // One data byte gives a 9-byte frame, and the bare command frame adds 8, making the 17
        // bytes.
        raw.write(PacketManager.makeSendPacketWithData((short) 0xF045, new byte[]{1}));
        raw.write(PacketManager.makeSendPacket((short) 0xF011));
        module.transmit(raw.toByteArray());
        // Passes once the frame after the engine status frame in the same notification reaches the
        // callback.
        await(() -> frames.contains("0xF011"));
    }

    @Test
    public void aReplyWithABadChecksumEndsTheWaitingRequestAtOnce() throws Exception {
        linkSdk();
        module.corruptReplies = true;
        // With the module corrupting its replies, the synchronous send must come back with -4
        // instead of running out its wait.
        assertEquals(-4, CommManager.getInstance(app).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xFC09)));
    }

    @Test
    public void aCorruptDriveFrameDropsTheLinkAndTheSdkReconnects() throws Exception {
        List<String> states = linkSdk();
        byte[] bad = PacketManager.makeSendPacketWithData((short) 0xF001, new byte[35]);
        // Bumping the last byte spoils the checksum, which sits at the end of the frame.
        bad[bad.length - 1]++;
        module.transmit(bad);
        // The states must show a disconnect followed later by a fresh connect success from the
        // SDK's own reconnect.
        await(() -> states.contains("STATE_DISCONNECTED") && states.lastIndexOf("STATE_CONNECT_SUCC") > states.indexOf("STATE_DISCONNECTED"));
    }

    private void startService() {
        // Runs the service through Robolectric's lifecycle: onCreate, then onStartCommand with
        // flags 0 and start id 1.
        service = Robolectric.buildService(DcsService.class).create().startCommand(0, 1).get();
    }

    /** The app's connect: DcsService running, the module's name handed to it; the link is up once the drive data flows. */
    private void connect() throws Exception {
        if (service == null) {
            startService();
        }
        app.sendBroadcast(new Intent("com.ixrotec.autolink.action.BLUETOOTH_CONNECT").putExtra("extra_bluetooth_name", StandInModule.NAME));
        // Waiting for drive info as well as the connect state ensures data is flowing, not just
        // that the state changed.
        await(() -> "bluetooth_state_connect".equals(bluetoothState()) && sent("com.ixrotec.autolink.send.DRIVE_INFO") != null);
    }

    /** The SDK alone linked to the module (no DcsService): returns the link states it reports. */
    private List<String> linkSdk() throws Exception {
        List<String> states = new ArrayList<>();
        // The callback is set before the connection starts, so no early state is missed. The
        // returned list stays live and keeps growing as the SDK reports later states.
        DcsDeviceCtrl.getInstance(app).setDeviceCtrlCallBack((state, obj) -> states.add(state));
        DcsDeviceCtrl.getInstance(app).startAutoConnection(StandInModule.NAME);
        await(() -> states.contains("STATE_WRITE_SERVICE_SUCC"));
        return states;
    }

    private String bluetoothState() {
        Intent state = sent("com.ixrotec.autolink.send.BLUETOOTH_STATE");
        // Returns null when no state broadcast has been sent yet, which keeps the await conditions
        // false instead of throwing.
        return state == null ? null : state.getStringExtra("extra_bluetooth_state");
    }

    private Intent sent(String action) {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        // Scans newest first, so it returns the latest broadcast with this action, or null if
        // there is none.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (action.equals(all.get(i).getAction())) {
                return all.get(i);
            }
        }
        return null;
    }

    private List<String> ecoDrive(String trip) {
        // Opens a fresh handle on each call and closes it in finally, so repeated polling from
        // await leaves no database open.
        HmDBHandler db = HmDBHandler.open(app, DcsModulePath.getDcsDB());
        try {
            return db.getEcoDriveLogData(trip);
        } finally {
            db.close();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        ModuleConnectTest.waitUntil(done);
    }

}
