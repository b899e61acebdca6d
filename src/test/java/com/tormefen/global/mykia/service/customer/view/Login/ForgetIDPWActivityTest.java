package com.tormefen.global.mykia.service.customer.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;

/** Find ID and reset password: the four pages of ForgetIDPWActivity against the stand-in's accounts. */
@RunWith(RobolectricTestRunner.class)
public class ForgetIDPWActivityTest {
    private static final String VIN = "MZBEX1A11NT000001", PHONE = "9800012345";
    private static StandInServer server;
    /**
     * A snapshot of the server state taken before each test; the after-test hook writes it back.
     */
    private JsonObject saved;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
        // The copy is deep, so the test's changes to the server state do not reach the snapshot.
        saved = server.state().deepCopy();
    }

    @After
    public void restoreServer() {
        Steps.restore(server, saved);
    }

    /** The view of the pager's page that shows the given fragment. */
    private static View page(Activity screen, Class<? extends Fragment> type) {
        View view = null;
        // Every attached fragment is checked and the last match wins; if no fragment of the type
        // is attached, the method returns null. The screen must be a FragmentActivity, or the cast
        // fails.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) view = f.getView();
        return view;
    }

    private static String driversPassword() {
        // Reads the account's current password straight from the server state, so the reset test
        // can log in with the new password without knowing it beforehand.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals("driver@example.com")) return u.getAsJsonObject().get("userPassword").getAsString();
        }
        return null;
    }

    @Test
    public void findIdShowsTheAccountThenTheResetPasswordLogsIn() throws Exception {
        UserPreference stored = ExtendApplication.getInstance().getUserPreference();
        // Auto login is turned off, so the login screen stays open and can take the ID and
        // password later in the test.
        stored.setAutoLogin(false);
        // A stored password is set, so the test can show that the reset clears it.
        stored.setUserPassword("Drive2024a");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgetIDPW).performClick();
        Activity forget = Steps.next(login);
        ViewPager pager = forget.findViewById(R.id.viewPager);

        View findId = page(forget, ForgetIDFragment.class);
        Steps.type(findId, R.id.etVINNumber, VIN);
        Steps.type(findId, R.id.etPhoneNum, PHONE);
        findId.findViewById(R.id.btnConfirm).performClick();
        AppStart.idle();
        // Pages seen in these tests: 0 is find ID, 1 is find password, 2 is ID found, 3 is
        // password reset.
        assertEquals(2, pager.getCurrentItem());
        View found = page(forget, FindSuccessIDFragment.class);
        assertEquals("Your ID\ndriver@example.com", ((TextView) found.findViewById(R.id.tvText1)).getText().toString());

        found.findViewById(R.id.btnFindPw).performClick();
        AppStart.idle();
        assertEquals(1, pager.getCurrentItem());
        View findPw = page(forget, ForgetPWFragment.class);
        Steps.type(findPw, R.id.etID, "driver@example.com");
        Steps.type(findPw, R.id.etVINNumber, VIN);
        Steps.type(findPw, R.id.etPhoneNum, PHONE);
        findPw.findViewById(R.id.btnConfirm).performClick();
        AppStart.idle();
        assertEquals(3, pager.getCurrentItem());
        View reset = page(forget, FindSuccessPWFragment.class);
        assertEquals("dr****@example.com", ((TextView) reset.findViewById(R.id.tvID)).getText().toString());
        // The server's password has changed from the old one; the new password is read back below
        // to log in.
        assertNotEquals("Drive2024a", driversPassword());
        assertEquals("", stored.getUserPassword());

        reset.findViewById(R.id.btnGotoLogin).performClick();
        // The go-to-login button finishes this screen, and the login instance built at the start
        // is used again for the login that follows.
        assertTrue(forget.isFinishing());
        Steps.type(login, R.id.etID, "driver@example.com");
        Steps.type(login, R.id.etPassword, driversPassword());
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(Steps.next(login) instanceof MainActivity);
    }

    @Test
    public void badFieldsStayOnThePhoneAndNoMatchGetsItsMessage() throws Exception {
        Activity forget = Robolectric.buildActivity(ForgetIDPWActivity.class).setup().get();
        // Idled first, so work posted during setup has run before page() reads the fragments.
        AppStart.idle();
        View findId = page(forget, ForgetIDFragment.class), findPw = page(forget, ForgetPWFragment.class);
        int sent = server.received().size();
        Steps.type(findId, R.id.etVINNumber, VIN.substring(1));
        findId.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Enter the 17-character VIN.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(findId, R.id.etVINNumber, VIN);
        findId.findViewById(R.id.btnConfirm).performClick();
        // The VIN is now valid but the phone field is empty, so the next refusal is about the
        // phone number.
        assertEquals("Please enter your phone number.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(findPw, R.id.etID, "driver");
        findPw.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Enter your ID as an e-mail address.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        // All three refusals come from checks on the phone itself: no request reached the server.
        assertEquals(List.of(), Steps.sentSince(server, sent));

        Steps.type(findId, R.id.etPhoneNum, "9800099999");
        findId.findViewById(R.id.btnConfirm).performClick();
        AppStart.idle();
        assertEquals("No account matches this VIN and phone number.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(findPw, R.id.etID, "driver@example.com");
        Steps.type(findPw, R.id.etVINNumber, VIN);
        Steps.type(findPw, R.id.etPhoneNum, "9800099999");
        findPw.findViewById(R.id.btnConfirm).performClick();
        AppStart.idle();
        // A request that matches no account leaves the pager on page 0 and leaves the stored
        // password unchanged.
        assertEquals("No account matches this ID, VIN and phone number.", Steps.alert());
        assertEquals(0, ((ViewPager) forget.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Drive2024a", driversPassword());
    }
}
