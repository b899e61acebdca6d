/*
 * Runs the menu-setting and app-setting screens, reaching them from the home screen through
 * MainScreenTest's side-menu helpers. Menu tiles are tapped by their sequence number, and the
 * saved choice is read back from the member's "menus" array in the server state. Tests that change
 * the member's values put them back at the end.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainScreenTest;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** Menu setting (exactly six, saved on the server, shown on the home) and the app settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingTest {
    /**
     * Read through driver() to see what the screens saved.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    /** Side menu, Configuration, App Setting, then its Menu Setting entry. */
    private static Activity menuSetting(Activity main) throws Exception {
        MainScreenTest.sideMenu(main, 5, 3);
        Activity appSetting = MainScreenTest.open(main);
        appSetting.findViewById(R.id.tvMenuSetting).performClick();
        // open() returns the screen that the given one started last.
        return MainScreenTest.open(appSetting);
    }

    /** Taps the grid tile of a menu (tile n is menu seq n). */
    private static void tap(Activity setting, int seq) throws Exception {
        RecyclerView grid = setting.findViewById(R.id.menuRecyclerView);
        // Scrolls first so the tile's view holder exists. Tiles are numbered from 1 and positions
        // from 0, e.g. seq 21 is position 20.
        grid.scrollToPosition(seq - 1);
        AppStart.idle();
        grid.findViewHolderForAdapterPosition(seq - 1).itemView.performClick();
    }

    private static JsonObject driver() {
        // Relies on the seed order: index 1 of users is taken as the member that
        // MainScreenTest.member() logs in.
        return server.state().getAsJsonArray("users").get(1).getAsJsonObject();
    }

    @Test
    public void savesSixMenusAndTheHomeShowsThem() throws Exception {
        ActivityController<MainActivity> main = MainScreenTest.member();
        Activity setting = menuSetting(main.get());
        // The home screen is sent to the background while the setting screen is in front. It is
        // later restarted so that it reloads its menu buttons as it would on return.
        main.pause().stop();
        // Kept so the member's menus can be put back at the end of the test.
        String before = driver().get("menus").toString();
        tap(setting, 2);    // VHC off
        tap(setting, 21);   // Menu Setting on, takes VHC's place
        setting.findViewById(R.id.btnSave).performClick();
        AppStart.idle();
        // Six entries stay saved: 21 takes the place that 2 held, the fifth slot.
        assertEquals("[\"1\",\"4\",\"7\",\"16\",\"21\",\"10\"]", driver().get("menus").toString());
        // The dialog shown after saving. Its Yes closes the setting screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(setting.isFinishing());

        main.restart().start().resume();
        AppStart.idle();
        TextView fifth = main.get().findViewById(R.id.btn05).findViewById(R.id.tvTitle);
        assertEquals("Menu Setting", fifth.getText().toString());
        main.get().findViewById(R.id.btn05).performClick();
        assertEquals(MainSettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // add replaces the "menus" property with the array saved before.
        driver().add("menus", JsonParser.parseString(before));
    }

    @Test
    public void onlySixMenusCanBeChosen() throws Exception {
        Activity setting = menuSetting(MainScreenTest.member().get());
        TextView save = setting.findViewById(R.id.btnSave);
        assertTrue(save.isEnabled());
        String before = driver().get("menus").toString();

        // Six menus are already chosen, so turning on another is refused with the six-menu
        // message.
        tap(setting, 3);    // a seventh
        assertEquals(setting.getString(R.string.message_only_6_menu),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Turning seq 1 off leaves five menus, and Save turns disabled.
        tap(setting, 1);    // five left
        assertFalse(save.isEnabled());
        // performClick calls the click listener even on a disabled view, and the screen answers
        // with the same six-menu message. Nothing reaches the server.
        save.performClick();
        assertEquals(setting.getString(R.string.message_only_6_menu),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        AppStart.idle();
        assertEquals(before, driver().get("menus").toString());
    }

    @Test
    public void appSettingVersionAndGuide() throws Exception {
        MainActivity main = MainScreenTest.member().get();
        MainScreenTest.sideMenu(main, 5, 3);
        Activity appSetting = MainScreenTest.open(main);
        Switch push = appSetting.findViewById(R.id.swPush);
        // The switch starts on for this member. Tapping it saves "N" on the server, and the next
        // line sets the value back.
        assertTrue(push.isChecked());
        push.performClick();
        AppStart.idle();
        assertEquals("N", driver().get("userPushYn").getAsString());
        driver().addProperty("userPushYn", "Y");

        MainScreenTest.sideMenu(main, 5, 4);
        Activity version = MainScreenTest.open(main);
        String latest = server.state().getAsJsonObject("appVersion").get("Android").getAsString();
        // The label is built from the appVersion entry for Android in the server state.
        assertEquals("Latest version " + latest, ((TextView) version.findViewById(R.id.tvLatestVersion)).getText().toString());

        MainScreenTest.sideMenu(main, 5, 5);
        Activity guide = MainScreenTest.open(main);
        guide.findViewById(R.id.tvSetupGuide).performClick();
        Activity help = MainScreenTest.open(guide);
        // Fetches the URL the WebView loaded and compares its body with the server's setup.html
        // page, so the guide must point at that page.
        String url = shadowOf((WebView) help.findViewById(R.id.policy_content)).getLastLoadedUrl();
        assertEquals(server.state().getAsJsonObject("pages").get("setup.html").getAsString(),
                new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
