package com.tormefen.global.mykia.service.customer.view.Main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.module.StandInModule;

/** On the main screen: the dashboard shows the module's values, and the last saved ones once the link drops. */
@RunWith(RobolectricTestRunner.class)
public class DashboardLinkTest {
    /**
     * Set by the test before anything else, so that tearDown can switch off the module that this
     * test switched on.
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

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The main screen's dashboard tab, shown. */
    public static View dashboard(Activity main) throws Exception {
        // The dashboard fragment is looked up only after the click and an idle pass, because the
        // tab's fragment is found among the manager's fragments only once that work has run.
        main.findViewById(R.id.tvTabDrivingDashboard).performClick();
        AppStart.idle();
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof FragmentDrivingDashboard) return tab.getView();
        }
        // Returns null when no FragmentDrivingDashboard is among the fragments, so callers get a
        // NullPointerException on their first lookup rather than a wrong view.
        return null;
    }

    @Test
    public void theDashboardShowsTheModulesValuesAndTheLastSavedOnesOnceTheLinkDrops() throws Exception {
        module = ModuleConnectTest.moduleOn();
        Activity main = MainScreenTest.start(null);
        View dashboard = dashboard(main);
        ModuleConnectTest.connect();
        // Both labels come from string resources, so the comparisons do not depend on the wording
        // of the current locale.
        String live = main.getString(R.string.text_real_time), saved = main.getString(R.string.text_last_time);
        // The battery text must be a positive number with one decimal, such as "12.6"; "0.0" and
        // "12" do not match, so the wait ends only once a real reading has arrived and the time
        // label reads live.
        ModuleConnectTest.waitUntil(() -> text(dashboard, R.id.tvBattery).matches("[1-9][0-9]*\\.[0-9]") && live.equals(text(dashboard, R.id.tvCurTime)));
        String battery = text(dashboard, R.id.tvBattery);

        // The module drops the link without the app disconnecting, which is the case the saved
        // values are for.
        module.goAway();
        ModuleConnectTest.waitUntil(() -> "OFF".equals(text(dashboard, R.id.tvBluetooth)) && saved.equals(text(dashboard, R.id.tvCurTime)));
        // The battery text captured while live must survive the drop unchanged, so the screen does
        // not clear or refetch it.
        assertEquals(battery, text(dashboard, R.id.tvBattery));
    }
}
