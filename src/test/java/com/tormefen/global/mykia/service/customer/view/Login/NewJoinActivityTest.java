package com.tormefen.global.mykia.service.customer.view.Login;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubs.server.StandInServer;

/** Sign up: policies, VIN check, id check, dealer choice, profile photo, welcome, then the first login. */
@RunWith(RobolectricTestRunner.class)
public class NewJoinActivityTest {
    private static StandInServer server;
    /**
     * A snapshot of the server state, taken before each test and written back after it, so an
     * account created by one test does not exist in the next.
     */
    private JsonObject saved;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
        saved = server.state().deepCopy();
    }

    @After
    public void restoreServer() {
        Steps.restore(server, saved);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject find(String list, String key, String value) {
        // Returns the first element of the named array whose key field equals the value as a
        // string, or null if none matches.
        for (JsonElement e : server.state().getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A refused VIN first: its OK opens the login screen once, the guest session stays, and the sign-up is tried again. */
    @Test
    public void signUpFromThePoliciesToTheWelcomeScreenThenLogInWithTheNewAccount() throws Exception {
        Activity guest = Steps.startAsGuest();
        guest.findViewById(R.id.btnLogout).performClick();
        Activity login = Steps.next(guest);
        login.findViewById(R.id.btnNewJoin).performClick();
        Activity policy = Steps.next(login);
        policy.findViewById(R.id.btnDetail01).performClick();
        Activity terms = Steps.next(policy);
        // Robolectric does not load pages into a WebView, so the test opens the last loaded URL
        // itself; that URL must be reachable from the test JVM.
        try (InputStream page = new URL(shadowOf((WebView) terms.findViewById(R.id.policy_content)).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), UTF_8).contains("<h1>Terms of Use</h1>"));
        }
        // Finishing the terms screen brings the test back to the policy screen.
        terms.finish();
        policy.findViewById(R.id.btnNext).performClick();
        // Next is pressed with both boxes unticked, which brings up the agreement alert.
        assertEquals("Please agree to the terms of use and the privacy policy.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        policy.findViewById(R.id.checkBox1).performClick();
        policy.findViewById(R.id.checkBox2).performClick();
        policy.findViewById(R.id.btnNext).performClick();
        Activity ask = Steps.next(policy);
        // The No answer on this screen leads on to the sign-up form.
        ask.findViewById(R.id.btnNo).performClick();
        Activity join = Steps.next(ask);
        Steps.type(join, R.id.etVINNum, "MZBEX9Z99ZT000009");
        join.findViewById(R.id.btnCheckVinNum).performClick();
        AppStart.idle();
        assertEquals("This VIN is not registered.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        // login and policy now refer to the second round's screens; the checks at the end depend
        // on which instances these are.
        login = Steps.next(join);
        login.findViewById(R.id.btnNewJoin).performClick();
        policy = Steps.next(login);
        policy.findViewById(R.id.checkBox1).performClick();
        policy.findViewById(R.id.checkBox2).performClick();
        policy.findViewById(R.id.btnNext).performClick();
        ask = Steps.next(policy);
        ask.findViewById(R.id.btnNo).performClick();
        join = Steps.next(ask);

        Steps.type(join, R.id.etVINNum, "MZBEX2B22PT000002");
        join.findViewById(R.id.btnCheckVinNum).performClick();
        AppStart.idle();
        // The model and insurance fields are filled from the server's answer to the VIN check.
        assertEquals("ModelB", text(join, R.id.etModel));
        assertEquals("09.Mar.2026", text(join, R.id.etPreiodOfInsurance));
        Steps.type(join, R.id.etId, "ravi.k@example.com");
        join.findViewById(R.id.btnCheckID).performClick();
        AppStart.idle();
        assertEquals("This ID is available.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(join, R.id.etConfirmId, "ravi.k@example.com");
        Steps.type(join, R.id.etPassword, "ModelB2023a");
        // The repeated password differs by one character on purpose, to bring up the mismatch
        // alert.
        Steps.type(join, R.id.etPassword2, "ModelB2023b");
        join.findViewById(R.id.btnConfirm).performClick();
        assertEquals("The new passwords do not match.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(join, R.id.etPassword2, "ModelB2023a");

        join.findViewById(R.id.btnSearchDealer).performClick();
        Intent request = shadowOf(join).getNextStartedActivityForResult().intent;
        Activity dealers = Robolectric.buildActivity(DealerSelectActivity.class, request).setup().get();
        // The dealer screen was built directly rather than started by join, so join is set as its
        // caller.
        shadowOf(dealers).setCallingActivity(join.getComponentName());
        AppStart.idle();
        ViewGroup rows = dealers.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Steps.texts(rows.getChildAt(i)).contains("Jayanagar")) rows.getChildAt(i).performClick();
        }
        // Hands the dealer screen's result back to join for the request it started.
        Steps.returnResult(join, request, dealers);
        assertEquals("Example Motors Jayanagar", text(join, R.id.etPreferredDealer));

        join.findViewById(R.id.ivProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        request = shadowOf(join).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 800 by 600 PNG is registered for the content URI, so join has decodable image
        // data when it reads the chosen photo.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(join.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(join).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));

        // Clearing the repeated password after a match: the passwords no longer match and nothing is sent
        int sent = server.received().size();
        Steps.type(join, R.id.etPassword2, "");
        join.findViewById(R.id.btnConfirm).performClick();
        assertEquals("The new passwords do not match.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        assertEquals(List.of(), Steps.sentSince(server, sent));
        Steps.type(join, R.id.etPassword2, "ModelB2023a");

        join.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Create your account with these details?", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Activity welcome = Steps.next(join);
        assertTrue(Steps.texts(welcome.getWindow().getDecorView()).contains("Welcome! Your account is ready."));
        JsonObject user = find("users", "userId", "ravi.k@example.com");
        // The server stores the chosen dealer by its id, while the form shows the dealer's name.
        assertEquals("103", user.get("userPreferredDealer").getAsString());
        // The profile picture was uploaded, and the server stored a path starting with profile/.
        assertTrue(user.get("userProfilePicture").getAsString().startsWith("profile/"));
        JsonObject car = find("vehicles", "userVin", "MZBEX2B22PT000002");
        assertEquals("ravi.k@example.com", car.get("userId").getAsString());
        assertEquals("20260309", car.get("userVinInsuranceDate").getAsString());

        welcome.findViewById(R.id.btnGotoLogin).performClick();
        // The welcome button finishes the policy screen from the second round but keeps the login
        // screen, which is then used to log in.
        assertTrue(policy.isFinishing() && !login.isFinishing());
        Steps.type(login, R.id.etID, "ravi.k@example.com");
        Steps.type(login, R.id.etPassword, "ModelB2023a");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(Steps.next(login) instanceof MainActivity);
        assertEquals("ravi.k@example.com", Steps.tokenUser(server, ExtendApplication.getInstance().getUserPreference().getUserAccessToken()));
    }

    @Test
    public void badVinOrIdStopOnThePhoneAndATakenIdGetsTheServersAnswer() throws Exception {
        Steps.startAsGuest();
        // NewJoinActivity is built directly after the guest start, skipping the policy screens.
        Activity join = Robolectric.buildActivity(NewJoinActivity.class).setup().get();
        int sent = server.received().size();
        // This VIN has 16 characters, one short, so the phone refuses it before any request.
        Steps.type(join, R.id.etVINNum, "MZBEX2B22PT00000");
        join.findViewById(R.id.btnCheckVinNum).performClick();
        assertEquals("Enter the 17-character VIN (capital letters and digits).", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        Steps.type(join, R.id.etId, "ravi.k");
        join.findViewById(R.id.btnCheckID).performClick();
        assertEquals("Enter your ID as an e-mail address.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        // Confirming before a successful VIN check is refused on the phone.
        join.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please check your VIN first.", Steps.alert());
        Steps.answerAlert(R.id.btnYes);
        assertEquals(List.of(), Steps.sentSince(server, sent));

        Steps.type(join, R.id.etId, "driver@example.com");
        join.findViewById(R.id.btnCheckID).performClick();
        AppStart.idle();
        assertEquals("This ID is already in use.", Steps.alert());
    }
}
