package com.tormefen.global.mykia.service.customer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.view.IntroActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import stubs.server.StandInServer;

/** The session rules through the app's own RestApi and RetrofitCallback: token issue, check, revoke, expiry. */
@RunWith(RobolectricTestRunner.class)
public class RestApiSessionTest {
    private static StandInServer server;
    private final RestApi api = RetrofitClient.getInstance().create();
    /**
     * Records onSuccess as S and onFail as the process code and message, in call order.
     */
    private final List<String> callbacks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    /** Runs the call through RetrofitCallback on a screen; returns the dialog shown, if any. */
    private <T extends APIS_RESULT> Dialog enqueue(Call<T> call, BaseNavigationActivity screen) throws Exception {
        // Resetting first makes getLatestDialog return null when this call shows no dialog.
        ShadowDialog.reset();
        call.enqueue(new RetrofitCallback<T>(screen) {
            @Override
            protected void onSuccess(T response) {
                callbacks.add("S");
            }

            @Override
            protected void onFail(String processCode, String statusMessage) {
                callbacks.add(processCode + ": " + statusMessage);
            }
        });
        // The callback runs only when the main looper is idled here.
        AppStart.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void tokenFromLoginOpensTheUsersCallsUntilLogoutThenTheSessionEndsAtIntro() throws Exception {
        APIS_RESULT<Object, Object> login = api.login("driver@example.com", "Drive2024a").execute().body();
        String token = login.getAccessToken();
        assertEquals("S", login.getPROCESS_STATUS());
        assertEquals(3, login.getLIST_DATA().size());
        List<OwnVehicleInfo> cars = api.getVehicleList(token).execute().body().getLIST_DATA();
        assertEquals("MZBEX1A11NT000001", cars.get(0).getUserVin());

        assertEquals("S", api.logout(token).execute().body().getPROCESS_STATUS());
        // Logout must remove the token from the server's tokens object.
        assertFalse(server.state().getAsJsonObject("tokens").has(token));

        BaseNavigationActivity screen = Robolectric.buildActivity(BaseNavigationActivity.class).setup().get();
        // The revoked token, sent through RetrofitCallback, must bring up the session-ended
        // dialog.
        Dialog timeout = enqueue(api.getVehicleList(token), screen);
        assertEquals("Your session has ended. Please log in again.", message(timeout));
        // Neither onSuccess nor onFail runs for an ended session; the dialog handles it instead.
        assertTrue(callbacks.isEmpty());
        timeout.findViewById(R.id.btnYes).performClick();
        // Confirming the dialog starts IntroActivity from the screen.
        assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessageAndNoTokenOpensNoCall() throws Exception {
        // Counted up front because the other test shares the server, so only the change made here
        // is compared.
        int tokens = server.state().getAsJsonObject("tokens").size();
        BaseNavigationActivity screen = Robolectric.buildActivity(BaseNavigationActivity.class).setup().get();
        // The password differs from the correct one, so the call fails with no dialog, only onFail
        // with the server's code and message.
        assertNull(enqueue(api.login("driver@example.com", "Drive2024"), screen));
        assertEquals("[itm.loginFail: The ID or password is incorrect.]", callbacks.toString());
        assertEquals(tokens, server.state().getAsJsonObject("tokens").size());

        // A missing token and one the server never issued both get the session-disconnect code.
        assertEquals("itm.sessionDisconnect", api.getVehicleList(null).execute().body().getPROCESS_CODE());
        assertEquals("itm.sessionDisconnect", api.logout("not-issued").execute().body().getPROCESS_CODE());
    }
}
