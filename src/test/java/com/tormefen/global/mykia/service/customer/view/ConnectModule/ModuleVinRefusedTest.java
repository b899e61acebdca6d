/*
 * Checks the refused path of a new member's module connect. The join flow's policy screen leads
 * into ModuleConnectTest.connectScreen, and the server refuses the VIN check for a car held by
 * another user. The app shows that message in a dialog. The server's request log then shows one
 * VIN check and no binding call.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/** Error path of the module connect: a new member joining connects a module whose car is another user's; the server refuses the VIN check. */
@RunWith(RobolectricTestRunner.class)
public class ModuleVinRefusedTest {
    private static StandInServer server;
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        // moduleOn always sets module in the one test, so switching it off here needs no null
        // check.
        module.switchOff();
    }

    @Test
    public void vinCheckOfAnotherUsersCarIsRefusedAndNothingIsBound() throws Exception {
        module = ModuleConnectTest.moduleOn();
        // a parked car (the SDK reads the module's own frames: no distance driven), so only the VIN check moves the screens on
        ModuleConnectTest.simulate("simulmode=false");
        MainScreenTest.start(null);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btnNewJoin starts the join flow, which opens the policy screen.
        login.findViewById(R.id.btnNewJoin).performClick();
        Activity policy = MainScreenTest.open(login);
        ((CheckBox) policy.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) policy.findViewById(R.id.checkBox2)).setChecked(true);
        // Both checkboxes are ticked first, so Next can leave the policy screen.
        policy.findViewById(R.id.btnNext).performClick();
        // The returned connect screen is not used; the outcome is checked through the dialog
        // instead.
        ModuleConnectTest.connectScreen(MainScreenTest.open(policy));
        // The latest dialog may be missing, or may be one without tvMessage, so both are checked
        // before the message is read.
        ModuleConnectTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertEquals("This vehicle is registered to another user.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // The VIN check request is sent exactly once.
        assertEquals(1, server.received().stream().filter(r -> r.toString().contains("conformanceVinSelectAx")).count());
        // No websvc_mws request reaches the server after the refusal.
        assertEquals(0, server.received().stream().filter(r -> r.toString().contains("websvc_mws")).count());
    }
}
