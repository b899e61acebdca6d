package com.tormefen.global.mykia.service.customer.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.Steps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;

/** Log in, log out from the side menu or the exit dialog, and the end of an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StandInServer server;
    /**
     * Read again after every Steps.freshProcess, so each test works with the preference held by
     * the current process.
     */
    private UserPreference stored;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
        stored = ExtendApplication.getInstance().getUserPreference();
    }

    /** The guest's login button on the side menu, then id, password and the auto-login box. */
    private Activity logIn(String id, String password) throws Exception {
        Activity guest = Steps.startAsGuest();
        // In guest mode this is the side menu's login button.
        guest.findViewById(R.id.btnLogout).performClick();
        Activity login = Steps.next(guest);
        Steps.type(login, R.id.etID, id);
        Steps.type(login, R.id.etPassword, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // Returns whatever screen the login started; callers check its type.
        return Steps.next(login);
    }

    @Test
    public void logInKeepsTheAccountThenLogOutFromTheSideMenuEndsTheSession() throws Exception {
        int sent = server.received().size();
        Activity main = logIn("driver@example.com", "Drive2024a");
        assertTrue(main instanceof MainActivity);
        String token = stored.getUserAccessToken();
        assertEquals("driver@example.com", Steps.tokenUser(server, token));
        // A push-token update is among the requests sent after the login.
        assertTrue(Steps.sentSince(server, sent).contains("mobile/user/updatePushTokenAx.kgss"));
        assertFalse(GlobalValues.getInstance().isGuestMode());
        assertTrue(stored.isAutoLogin());
        assertEquals("driver@example.com", stored.getUserId());
        assertEquals("Drive2024a", stored.getUserPassword());

        main.findViewById(R.id.btnLogout).performClick();
        assertTrue(Steps.next(main) instanceof LoginActivity);
        // After logout the server no longer knows the old token, so tokenUser gives null.
        assertNull(Steps.tokenUser(server, token));
        assertFalse(stored.isAutoLogin());
        assertEquals("", stored.getUserPassword());
        assertTrue(main.isDestroyed());
    }

    @Test
    public void emptyFieldsStayOnThePhoneAndAWrongPasswordGetsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int sent = server.received().size();
        // The ID field is cleared first, so the empty-ID check runs even if a stored ID filled the
        // field.
        login.findViewById(R.id.btnDelID).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please check your ID.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(login, R.id.etID, "driver@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter your password.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        // Both checks run on the phone; nothing was sent to the server.
        assertEquals(List.of(), Steps.sentSince(server, sent));

        // This password is one character short of the account's, so the server is the one that
        // refuses it.
        Steps.type(login, R.id.etPassword, "Drive2024");
        login.findViewById(R.id.btnLogin).performClick();
        AppStart.idle();
        assertEquals("The ID or password is incorrect.", Steps.alert());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Steps.tokenUser(server, stored.getUserAccessToken()));
    }

    @Test
    public void expiredSessionShowsTheTimeoutThenTheIntroLogsTheStoredAccountInAgain() throws Exception {
        Activity main = logIn("driver@example.com", "Drive2024a");
        String token = stored.getUserAccessToken();
        // Removing the token from the server state ends the session at once, without waiting for
        // it to expire.
        server.state().getAsJsonObject("tokens").remove(token);

        // The logout request carries the removed token, which brings up the session-ended answer.
        main.findViewById(R.id.btnLogout).performClick();
        AppStart.idle();
        assertEquals("Your session has ended. Please log in again.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        assertTrue(main.isFinishing());
        int sent = server.received().size();
        // The screen after main is the main screen again: the intro runs a version check and logs
        // in with the account stored by logIn.
        assertTrue(Steps.next(main) instanceof MainActivity);
        assertEquals("mobile/user/appVersionCheckAx.kgss", Steps.sentSince(server, sent).get(0));
        assertEquals("driver@example.com", Steps.tokenUser(server, stored.getUserAccessToken()));
    }

    @Test
    public void exitDialogOnTheLastScreenLogsOutAndClosesTheApp() throws Exception {
        Activity main = Steps.startAsGuest();
        String token = stored.getUserAccessToken();
        // Back on the only remaining screen opens the exit dialog instead of closing at once.
        main.onBackPressed();
        assertEquals("Do you want to exit the app?", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        AppStart.idle();
        assertTrue(main.isFinishing());
        assertNull(Steps.tokenUser(server, token));
        // After the exit, the token is unknown to the server and GlobalValues reports no login.
        assertFalse(GlobalValues.getInstance().isLogin());
    }
}
