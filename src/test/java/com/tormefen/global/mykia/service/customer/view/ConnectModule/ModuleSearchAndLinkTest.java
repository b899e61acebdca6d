/*
 * Covers connect paths where no module is present. One is a search that finds nothing and offers
 * retry; the others lead a member without a module to the no-module screen, from the dashboard or
 * from the battery screen. It reuses ModuleConnectTest's helpers for the host setup, the module
 * and the waiting. AppStart.freshProcess runs before the first test and after each one. The module
 * is switched off only by the test that switched it on.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyConnectivityActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.FamilyLikeCareActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.NoModuleActivity;
import com.tormefen.global.mykia.service.customer.view.Main.DashboardLinkTest;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.module.StandInModule;
import stubs.server.StandInServer;

/** Jobs 7 and 8 where the module is missing: none found by the search, a member without a module. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSearchAndLinkTest {
    private static StandInServer server;
    private StandInModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        AppStart.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // module stays null in tests that never switch one on, so it is checked first.
        if (module != null) module.switchOff();
        AppStart.freshProcess();
    }

    /**
     * Reads the shown text of the TextView with this id inside the given screen.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noModuleFoundOffersRetryWhichFindsTheModuleOnceItIsThere() throws Exception {
        ModuleConnectTest.serviceRunning();
        // The adapter is enabled but no module is switched on yet, so the search runs and finds
        // nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = MainScreenTest.member().get();
        MainScreenTest.sideMenu(main, 5, 2);
        Activity connectivity = MainScreenTest.open(main);
        assertTrue(connectivity instanceof MyConnectivityActivity);
        // Before any connect, the module row's status shows the disconnected text.
        assertEquals(connectivity.getString(R.string.text_disconnect), text(connectivity.findViewById(R.id.icModule), R.id.tvStatus));
        connectivity.findViewById(R.id.llModuleConnection).performClick();
        Activity ask = MainScreenTest.open(connectivity);
        ask.findViewById(R.id.btnYes).performClick();
        Activity start = MainScreenTest.open(ask);
        start.findViewById(R.id.btnStart).performClick();
        Activity searching = MainScreenTest.open(start);

        View retry = searching.findViewById(R.id.btnRetry);
        // The retry button shows only after the search has failed, along with the failure text
        // checked next.
        ModuleConnectTest.waitUntil(retry::isShown);
        assertTrue(searching.findViewById(R.id.tvFaile2).isShown());
        // The module is switched on only after the failure has shown, so only the retry can find
        // it.
        module = ModuleConnectTest.moduleOn();
        retry.performClick();
        ListView list = searching.findViewById(R.id.listView);
        ModuleConnectTest.waitUntil(() -> list.getAdapter() != null);
        // The retry search finds the one module and offers Next.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(searching.findViewById(R.id.btnNext).isShown());
    }

    @Test
    public void aMemberWithoutAModuleIsLedFromTheDashboardToTheNoModuleScreenAndItsBottomBar() throws Exception {
        Activity main = MainScreenTest.member().get();
        // The dashboard's detail link is the way in for a member who has no module.
        DashboardLinkTest.dashboard(main).findViewById(R.id.tvDetail).performClick();
        Activity noModule = MainScreenTest.open(main);
        assertTrue(noModule instanceof NoModuleActivity);
        noModule.findViewById(R.id.btnKiaPomiseToCare).performClick();
        Activity care = MainScreenTest.open(noModule);
        assertTrue(care instanceof FamilyLikeCareActivity);
        // btnPrevious closes the care screen, which returns the user to the no-module screen.
        care.findViewById(R.id.btnPrevious).performClick();
        assertTrue(care.isFinishing());
        noModule.findViewById(R.id.btnFAQ).performClick();
        Activity faq = MainScreenTest.open(noModule);
        // The FAQ screen's WebView records the URL it loaded, and the test reads it.
        String url = shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The content fetched from that URL must match the kiaLinkFaq.html page held in the
        // server's state.
        assertEquals(server.state().getAsJsonObject("pages").get("kiaLinkFaq.html").getAsString(),
                new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        // btnClose finishes the no-module screen itself.
        noModule.findViewById(R.id.btnClose).performClick();
        assertTrue(noModule.isFinishing());
    }

    @Test
    public void aMemberWithoutAModuleGetsTheNotRegisteredDialogOverTheBatteryScreen() throws Exception {
        Activity main = MainScreenTest.member().get();
        MainScreenTest.sideMenu(main, 2, 5);
        Activity battery = MainScreenTest.open(main);
        // The not-registered dialog appears over the battery screen as it opens; its detail link
        // leads to the no-module screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDetail).performClick();
        assertTrue(MainScreenTest.open(battery) instanceof NoModuleActivity);
        // The battery screen closes when it hands over to the no-module screen.
        assertTrue(battery.isFinishing());
    }
}
