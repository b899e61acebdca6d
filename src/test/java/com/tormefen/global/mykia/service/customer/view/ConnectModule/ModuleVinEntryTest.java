/*
 * Drives the module connect screen's fallback to typing the VIN under Robolectric, against one
 * server started for the whole class and a module switched on per test. With the module on but the
 * app's service not yet started, the screen's VIN read gets no answer, so it shows its fail layout
 * and the Next button. The test then logs in and connects through the settings path that
 * ModuleConnectTest uses. It clears GlobalValues' static instance and takes the module out of
 * reach, then opens the screen again and checks that the typed VIN reaches the server with the
 * module serial picked before. Every test must assign module, because tearDown switches it off.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Configuration.ConfigurationActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/** The module connect screen's VIN entry: when its VIN read gets no answer, and after the app restarts. */
@RunWith(RobolectricTestRunner.class)
public class ModuleVinEntryTest {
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

    /**
     * Filters every request the server recorded, in the order it received them, by whether its
     * JSON text contains "conformanceVinSelectAx"; an index taken from an earlier count therefore
     * points at the first check sent after that count.
     */
    private static List<JsonObject> vinChecks() {
        return server.received().stream().filter(r -> r.toString().contains("conformanceVinSelectAx")).collect(Collectors.toList());
    }

    @Test
    public void theVinIsTypedInWhenTheModuleNeverAnswersAndIsCheckedWithTheModulePickedBeforeARestart() throws Exception {
        module = ModuleConnectTest.moduleOn();
        // before the app has started its service, nothing answers the screen's VIN read
        Activity unanswered = Robolectric.buildActivity(ModuleConnectActivity.class).setup().get();
        // Advances the app's clock, up to a minute, until Next shows; the fail layout must be
        // visible with it.
        ModuleConnectTest.waitUntil(() -> unanswered.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, unanswered.findViewById(R.id.layoutFail).getVisibility());

        ModuleConnectTest.ownerLogsIn();
        Activity settings = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        settings.findViewById(R.id.tvMyConnectivity).performClick();
        Activity connectivity = MainScreenTest.open(settings);
        connectivity.findViewById(R.id.llModuleConnection).performClick();
        Activity connect = ModuleConnectTest.connectScreen(MainScreenTest.open(connectivity));
        // The connect screen finishing marks the end of the connect, so the module pick has
        // happened before the restart below.
        ModuleConnectTest.waitUntil(connect::isFinishing);

        // the app's process starts anew, with the module out of reach: only what the app stored is left
        Field instance = GlobalValues.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The private static field is set to null by reflection, so the next use of GlobalValues
        // builds a new object, as a new process would.
        instance.set(null, null);
        module.goAway();
        // Counts the checks already sent, including any from the connect above, so only checks
        // sent after the typed VIN are compared.
        int before = vinChecks().size();
        Activity screen = Robolectric.buildActivity(ModuleConnectActivity.class).setup().get();
        ModuleConnectTest.waitUntil(() -> screen.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.etVINNumber)).setText(StandInModule.VIN);
        screen.findViewById(R.id.btnNext).performClick();
        ModuleConnectTest.waitUntil(() -> vinChecks().size() > before);
        // The first new check's params.vciserialno must equal the module's NAME, which is the
        // serial picked before the restart.
        assertEquals(StandInModule.NAME, vinChecks().get(before).getAsJsonObject("params").get("vciserialno").getAsString());
    }
}
