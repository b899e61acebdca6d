/*
 * Checks that vehicle-state frames from StandInModule reach the tyre and battery screens. The
 * module is switched on, the main screen started and both screens built before connect(), so they
 * are showing when the first frames arrive. The test then waits until the front-left pressure is a
 * positive integer and the voltage is no longer "-".
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.module.StandInModule;

/** The module's vehicle-state frames reach the tyre and battery screens through DcsService's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LiveVehicleDataTest {
    /**
     * Set inside the test and switched off in tearDown, after every test.
     */
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @After
    public void tearDown() {
        module.switchOff();
    }

    @Test
    public void vehicleStateFromTheModuleShowsOnTheTyreAndBatteryScreens() throws Exception {
        module = ModuleConnectTest.moduleOn();
        MainScreenTest.start(null);
        TirePressureActivity tyres = Robolectric.buildActivity(TirePressureActivity.class).setup().get();
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        ModuleConnectTest.connect();
        TextView frontLeft = tyres.findViewById(R.id.icFrontLeft).findViewById(R.id.tvTirePressure);
        TextView voltage = battery.findViewById(R.id.tvVolatage);
        // The regex requires a leading non-zero digit, so neither "0" nor "-" passes.
        ModuleConnectTest.waitUntil(() -> frontLeft.getText().toString().matches("[1-9][0-9]*") && !voltage.getText().toString().equals("-"));
        assertNotEquals("-", voltage.getText().toString());
    }
}
