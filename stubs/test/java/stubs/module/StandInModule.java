package stubs.module;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * STAND-IN for the BLE vehicle module (a device; not part of the app, compiled with the tests only).
 * Robolectric's Bluetooth shadows are the radio: the module advertises its name (= its serial) and
 * engine state, accepts the GATT connection of the SDK's DialogApi, reads the PacketManager frames
 * the SDK writes and answers them: serial (0xFC09), VCI info (0xF050: type 5 = basic, boot and
 * module version), DB info (0xF010), VIN (0x1105) and drive start/stop (0xF020); while driving it
 * streams drive (0xF001), ETC (0xF002) and vehicle-state (0xF003) frames. Their values come from the
 * SDK's own simulation mode, switched on here through simulconfig.ini; with simulmode=false there the
 * SDK reads the frames: a parked car with the engine running, and an FCS start (0xF035) answered
 * with the SDK's own test result of one ECU. Other commands get no answer. Notifications go out in
 * 20-byte pieces, as on a default BLE link.
 */
public class StandInModule {
    public static final String NAME = "C1234567"; // the app lists modules named C or D + 7 characters (D: Cypress chip)
    public static final String ADDRESS = "00:16:A4:01:23:45";
    /** The car the module sits in, as the app registered it. */
    public static final String VIN = "KNADM5A31D6123456";
    public static final String MODEL_CODE = "JF", MODEL_YEAR = "2019", ENGINE_CODE = "G4FG", SCAN_DB = "JFG4FG";
    private static final int DB_VERSION = 0x0105, BOOT_VERSION = 0x0102, APP_VERSION = 0x0230;
    private static final UUID SERVICE = UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7");
    private static final UUID NOTIFY = UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8");
    private static final UUID WRITE = UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CBA");

    /** Error path: answers go out with a wrong checksum. */
    public volatile boolean corruptReplies = false;
    private volatile boolean away = false;

    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private byte[] received = new byte[0];
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private ScheduledFuture<?> driving;
    private int tick;

    /**
     * Switches the module on next to the app: Bluetooth on, the module advertising, the SDK's
     * simulation values, and the DB and firmware files of the versions the module carries (as the
     * app's update download leaves them), so the SDK's update check before each command finds
     * nothing to do.
     */
    public static StandInModule switchOn(Context context) throws IOException {
        GlobalConstant.isSimulationMode = true;
        SimulConfig.CONFIG_DIR_PATH = GlobalConstant.getDcsRootPath(context);
        SimulConfig.load();

        VehicleInfo car = new VehicleInfo();
        car.set_strModelCode(MODEL_CODE);
        car.set_strModelYr(MODEL_YEAR);
        car.set_strEngineCode(ENGINE_CODE);
        String db = GlobalConstant.getDbDirPath(context), fw = GlobalConstant.getFwDirPath(context);
        write(db + "/MASTER/version.txt", Integer.toHexString(DB_VERSION).getBytes());
        write(db + "/MASTER/MASTER.fin", new byte[16]);
        write(db + "/" + car.getModelDBPath() + "/version.txt", Integer.toHexString(DB_VERSION).getBytes());
        write(db + "/" + car.getModelDBPath() + "/" + SCAN_DB + ".fin", new byte[16]);
        write(fw + "/dcsversion.txt", ("DCS_Bootloader," + Integer.toHexString(BOOT_VERSION) + "\nDCS_Module," + Integer.toHexString(APP_VERSION)).getBytes());
        write(fw + "/DCS_Bootloader.bin", new byte[16]);
        write(fw + "/DCS_Module.bin", new byte[16]);

        StandInModule module = new StandInModule();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(module::accept);
        // advertising: manufacturer data (test company id 0xFFFF) whose first byte 1 = engine on, complete local name
        byte[] advertising = cat(new byte[]{4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, (byte) (NAME.length() + 1), 0x09}, NAME.getBytes());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertising), -60, 0));
        return module;
    }

    public void switchOff() {
        radio.shutdownNow();
    }

    /** Out of reach (the car driven off): the link drops and the module takes no new connection. */
    public void goAway() {
        away = true;
        post(() -> link.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** Sends raw bytes to the app over the link, as they are. */
    public void transmit(byte[] raw) {
        post(() -> send(raw));
    }

    private void accept(BluetoothGatt newGatt) {
        if (away) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(link);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        notifyChar.setValue(new byte[]{0});
        service.addCharacteristic(notifyChar);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        shadow.addDiscoverableService(service);
        Thread connecting = Thread.currentThread();
        when(() -> Arrays.stream(connecting.getStackTrace()).noneMatch(f -> f.getMethodName().equals("connectGatt")),
                () -> shadow.notifyConnection(ADDRESS));
    }

    /** The module's end of the link: takes the app's writes, and stops driving when the link drops. */
    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                post(() -> drive(false));
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] piece = c.getValue();
            post(() -> receive(piece));
            app.onCharacteristicWrite(g, c, status);
        }
    };

    private void receive(byte[] piece) {
        received = cat(received, piece);
        while (received.length >= 5) {
            int size = StructureConvertHelper.bytesToShort(new byte[]{received[3], received[4]}, 2) + 2;
            if (received.length < size) {
                return;
            }
            byte[] frame = Arrays.copyOf(received, size);
            received = Arrays.copyOfRange(received, size, received.length);
            answer(frame);
        }
    }

    /**
     * Runs the step on the radio once ready. A real link is slower than the app: the connection is
     * up after the app's connectGatt call has returned.
     */
    private void when(BooleanSupplier ready, Runnable step) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ready.getAsBoolean()) {
                    step.run();
                } else {
                    radio.schedule(this, 10, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /** Work for the module's radio thread; none once the module is switched off. */
    private void post(Runnable step) {
        if (!radio.isShutdown()) {
            radio.execute(step);
        }
    }

    private void answer(byte[] frame) {
        short cmd = StructureConvertHelper.bytesToShort(new byte[]{frame[5], frame[6]}, 2);
        byte[] data = PacketManager.getPacketData(frame);
        byte[] reply;
        switch (PacketManager.getPacketFuncId(frame)) {
            case "0xFC09":
                reply = NAME.getBytes();
                break;
            case "0xF050":
                reply = cat(new byte[]{0, 5}, version(BOOT_VERSION), version(APP_VERSION));
                break;
            case "0xF010":
                reply = cat("MASTER".getBytes(), version(DB_VERSION), SCAN_DB.getBytes(), version(DB_VERSION));
                break;
            case "0x1105":
                reply = cat(new byte[]{1}, VIN.getBytes());
                break;
            case "0xF035": // FCS start: the SDK's own test result of one ECU, then the end of the results
                if (data[0] == 1) {
                    send(PacketManager.test_Res_Start_FCS_Data_Packet(0));
                    send(PacketManager.test_Res_End_FCS_Data_Packet());
                }
                return;
            case "0xF020":
                drive(data[0] == 1);
                reply = cat(new byte[]{data[0]}, StructureConvertHelper.currentDateToBytes());
                break;
            default:
                return;
        }
        byte[] out = PacketManager.makeSendPacketWithData(cmd, reply);
        if (corruptReplies) {
            out[out.length - 1]++;
        }
        send(out);
    }

    /** Drive payload of a parked car with the engine running: gear P, engine ready (the rest zero). */
    private static final byte[] PARKED = new byte[35];
    static {
        PARKED[29] = 'P';
        PARKED[34] = 1;
    }

    private void drive(boolean on) {
        if (on && driving == null) {
            driving = radio.scheduleAtFixedRate(this::stream, 200, 200, TimeUnit.MILLISECONDS);
        } else if (!on && driving != null) {
            driving.cancel(false);
            driving = null;
        }
    }

    private void stream() {
        send(PacketManager.makeSendPacketWithData((short) 0xF001, PARKED));
        if (++tick % 5 == 0) {
            send(PacketManager.makeSendPacketWithData((short) 0xF002, new byte[46]));
            send(PacketManager.makeSendPacketWithData((short) 0xF003, new byte[54]));
        }
    }

    private void send(byte[] raw) {
        for (int i = 0; i < raw.length; i += 20) {
            notifyChar.setValue(Arrays.copyOfRange(raw, i, Math.min(raw.length, i + 20)));
            app.onCharacteristicChanged(gatt, notifyChar);
        }
    }

    private static byte[] version(int value) {
        return StructureConvertHelper.shortToBytes((short) value, 2);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static void write(String path, byte[] content) throws IOException {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), content);
    }
}
