package com.tormefen.global.mykia.service.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.tormefen.global.mykia.service.customer.view.Guide.BackgroundGuideActivity;
import com.tormefen.global.mykia.service.customer.view.Guide.PermissionGuideActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

/** The start from the launcher: rooting and network checks, guides, version check, guest or auto login. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * The server is started once for the class and shared by all tests. Each test records
     * server.received().size() first, and Steps.sentSince then returns only the requests made
     * after that point.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test, so preferences and login state from an earlier test do not carry
        // over.
        Steps.freshProcess();
    }

    /** The start test: launcher, permission guide, the two permission requests, version check, guest login. */
    @Test
    public void launcherPassesTheGuideAndPermissionsThenLogsInAsGuestToTheMainScreen() throws Exception {
        int sent = server.received().size();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Robolectric records the start but does not run the guide, so the guide is built from the
        // same intent and its result is returned by hand.
        Intent request = shadowOf(intro).getNextStartedActivityForResult().intent;
        Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class, request).setup().get();
        assertTrue(Steps.texts(guide.getWindow().getDecorView()).startsWith("App permissions | Location | To show dealers"));
        guide.findViewById(R.id.btnGotoCheckPermissions).performClick();
        Steps.returnResult(intro, request, guide);
        // There are two prompts in a row, both granted; the order of the answers matches the order
        // of the requests.
        Steps.answerPermissions(intro, true);
        Steps.answerPermissions(intro, true);

        assertTrue(Steps.next(intro) instanceof MainActivity);
        // Only the first two requests are compared: the version check has to come before the
        // login, and any later requests are ignored.
        assertEquals(List.of("mobile/user/appVersionCheckAx.kgss", "mobile/user/processLogin.kgss"), Steps.sentSince(server, sent).subList(0, 2));
        assertEquals("Guest", Steps.tokenUser(server, ExtendApplication.getInstance().getUserPreference().getUserAccessToken()));
        assertEquals("1.0.12", ExtendApplication.getInstance().getSettingPreference().getAppLatestVersion());
        assertTrue(GlobalValues.getInstance().isGuestMode());
    }

    @Test
    public void storedAccountLogsInByItselfThroughTheLoginScreen() throws Exception {
        UserPreference stored = ExtendApplication.getInstance().getUserPreference();
        stored.setAutoLogin(true);
        stored.setUserId("driver@example.com");
        stored.setUserPassword("Drive2024a");

        assertTrue(Steps.startAsGuest() instanceof MainActivity);
        assertEquals("driver@example.com", Steps.tokenUser(server, stored.getUserAccessToken()));
        assertTrue(!GlobalValues.getInstance().isGuestMode());
    }

    /**
     * Location refused: background-collection guide, then the settings dialog; allowed in the settings, the start goes on.
     * Each full-screen screen stops the intro; on return Android restarts it, delivers the result and resumes it.
     */
    @Test
    public void refusedLocationLeadsThroughTheBackgroundGuideToTheSettings() throws Exception {
        int sent = server.received().size();
        // The intro is paused and stopped, as it would be while a full-screen guide covers it.
        ActivityController<IntroActivity> shown = Robolectric.buildActivity(IntroActivity.class).setup().pause().stop();
        IntroActivity intro = shown.get();
        Intent request = shadowOf(intro).getNextStartedActivityForResult().intent;
        Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class, request).setup().get();
        guide.findViewById(R.id.btnGotoCheckPermissions).performClick();
        Steps.returnResult(shown.restart().get(), request, guide);
        shown.resume();
        Steps.answerPermissions(intro, true);
        // The second prompt is refused, which is what leads to the background-collection guide
        // below.
        Steps.answerPermissions(intro, false);

        request = shadowOf(intro).getNextStartedActivityForResult().intent;
        Activity background = Robolectric.buildActivity(BackgroundGuideActivity.class, request).setup().get();
        shown.pause().stop();
        assertTrue(Steps.texts(background.getWindow().getDecorView()).startsWith("Background data collection | "));
        background.findViewById(R.id.btnBackgroundExplainDone).performClick();
        Steps.returnResult(shown.restart().get(), request, background);
        shown.resume();
        // The main looper clock is moved on 500 ms so that work posted with a delay up to that
        // long runs before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(intro.getString(R.string.msg_Permissions_Path), Steps.alert());
        Steps.answerAlert(R.id.btnYes);

        request = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.getAction());
        shown.pause().stop();
        // The permissions are granted on the application shadow while the intro is stopped, and
        // the settings result comes back as RESULT_CANCELED, so the intro has to go on by checking
        // the permissions themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(shown.restart().get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        shown.resume();
        AppStart.idle();
        String started = "";
        // Each intent read is put in front of the string, so the string lists the starts in the
        // reverse of the order they were read. The settings request is built from an action, has
        // no component, and adds nothing.
        for (Intent i; (i = shadowOf(intro).getNextStartedActivity()) != null; ) started = (i.getComponent() == null ? "" : i.getComponent().getShortClassName() + " ") + started;
        assertEquals(".view.Guide.PermissionGuideActivity .view.Guide.BackgroundGuideActivity .view.Main.MainActivity ", started);
        // Exactly one version check across all the restarts and resumes: coming back from a screen
        // must not start the check again.
        assertEquals(1, Collections.frequency(Steps.sentSince(server, sent), "mobile/user/appVersionCheckAx.kgss"));
    }

    @Test
    public void offlineStartShowsThePopupAndOkClosesTheApp() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the mobile and the Wi-Fi network info are cleared, so neither network type reports
        // a connection.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("No internet connection. Please check your network and try again.", Steps.alert());
        // While offline, no guide is started for a result before the popup is answered.
        assertEquals(null, shadowOf(intro).getNextStartedActivityForResult());
        Steps.answerAlert(R.id.btnYes);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void rootedPhoneClosesTheAppBeforeAnything() {
        int sent = server.received().size();
        // The build tags are set to include test-keys before the intro is created; the test then
        // expects it to finish immediately.
        ShadowBuild.setTags("release-keys,test-keys");
        // Android does not start an activity that finished in onCreate
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        assertTrue(intro.isFinishing());
        assertEquals(null, shadowOf(intro).getNextStartedActivityForResult());
        // The request count is unchanged, so not even the version check went out.
        assertEquals(sent, server.received().size());
    }
}
