/*
 * Connects the module for the owner, waits until ModulePreference has saved a last state for the
 * module's VIN, then lets the module go away and waits for the Bluetooth status to turn false. The
 * parking screen, opened from the side menu, must then show the parked time even though a location
 * fix arrives before its map is ready.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.ModulePreference;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.module.StandInModule;

/** The parking screen shows when the car last reported its state. */
@RunWith(RobolectricTestRunner.class)
public class ParkingManagementTest {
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
    public void parkingShowsWhenTheCarLastReported() throws Exception {
        module = ModuleConnectTest.moduleOn();
        Activity main = ModuleConnectTest.ownerLogsIn();
        assertTrue(main instanceof MainActivity);
        ModuleConnectTest.connect();
        ModulePreference saved = ExtendApplication.getInstance().getModulePreference();
        // The saved last state, keyed by VIN, is what the parking screen reads its time from.
        ModuleConnectTest.waitUntil(() -> saved.getLastSave() != null && saved.getLastSave().containsKey(StandInModule.VIN));
        module.goAway();
        // Waits until the app has seen the disconnect, so the screen opens in the parked state.
        ModuleConnectTest.waitUntil(() -> !GlobalValues.getInstance().getBluetoothStatus());

        // a location fix that comes before the map is ready leaves the screen showing the parked time
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreenTest.sideMenu(main, 2, 7);
        Activity parking = MainScreenTest.open(main);
        EmergencyAndContentTest.locate(parking, 12.9352, 77.6245);
        String parked = ((TextView) parking.findViewById(R.id.tv_park_time)).getText().toString();
        // Expected format: a two-digit day, a capitalised three-letter month and a four-digit year
        // separated by dots, then a line break and hh:mm:ss.
        assertTrue(parked, parked.matches("[0-9]{2}\\.[A-Z][a-z]{2}\\.[0-9]{4}\n[0-9]{2}:[0-9]{2}:[0-9]{2}"));
        parking.onBackPressed();
        assertTrue(parking.isFinishing());
    }
}
