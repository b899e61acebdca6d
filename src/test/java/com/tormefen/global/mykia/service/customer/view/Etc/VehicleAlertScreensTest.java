package com.tormefen.global.mykia.service.customer.view.Etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.ixrotec.modulelib.config.AutoLinkCommand;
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
import org.robolectric.RuntimeEnvironment;

import stubs.module.StandInModule;

/** The module's alerts (door, DTC; tyres in ModuleConnectTest) open their screens over the screen on top. */
@RunWith(RobolectricTestRunner.class)
public class VehicleAlertScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
        AppStart.freshProcess();
    }

    @After
    public void freshProcess() throws Exception {
        AppStart.freshProcess();
    }

    @Test
    public void anOpenDoorOpensTheDoorScreenWhichClosesWhenTheDoorShuts() throws Exception {
        // The module is switched off in the finally block, so a failed assertion does not leave it
        // running into the next test.
        StandInModule module = ModuleConnectTest.moduleOn();
        try {
            Activity main = MainScreenTest.start(null);
            // The door state is set before connect, so the alert has to come from the state the
            // module reports when the connection is made.
            ModuleConnectTest.simulate("door_fl=1");   // the front left door opens
            ModuleConnectTest.connect();
            // waitUntil polls the condition; main is handed to MainScreenTest.open only after it
            // has recorded a started activity.
            ModuleConnectTest.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Activity doors = MainScreenTest.open(main);
            assertTrue(doors instanceof DoorStatusActivity);
            ImageView door = doors.findViewById(R.id.ivDoorFL);
            // The shadow records which resource created the drawable, so the check compares
            // resource ids rather than bitmaps.
            ModuleConnectTest.waitUntil(() -> shadowOf(door.getDrawable()).getCreatedFromResId() == R.drawable.open_3);
            ModuleConnectTest.simulate("door_fl=0");
            // No button is pressed here: the door screen has to finish on its own when the door is
            // reported shut.
            ModuleConnectTest.waitUntil(doors::isFinishing);
        } finally {
            module.switchOff();
        }
    }

    /** Every screen in the stack hears the alerts the SDK broadcasts; only the top one opens the alert's screen. */
    @Test
    public void aDtcAlertOpensItsScreenOnceFromTheTopScreen() throws Exception {
        MainScreenTest.start(null);
        // BatteryActivity is built after the main screen, so it is the top screen when the
        // broadcast goes out while both are still alive.
        Robolectric.buildActivity(BatteryActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(AutoLinkCommand.ACTION_POPUP_DTC_STATE));
        AppStart.idle();
        // The application shadow records every start; the first one read must be the DTC screen,
        // and the null read after it shows that no second screen reacted.
        assertEquals(FCSNotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
