package com.tormefen.global.mykia.service.customer.service;

import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.activeVin;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.alert;
import static com.tormefen.global.mykia.service.customer.AppStart.freshProcess;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.login;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.row;
import static com.tormefen.global.mykia.service.customer.view.Configuration.ProfileAndVehiclesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StandInServer;

/**
 * A push message as Firebase hands it to FMService, its notification, the message box
 * (list, paging, read, delete) and the detail screen; then the push setting the service reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Shared by all tests, so push records added in one test stay in its state for the rest.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        freshProcess();
    }

    @Test
    public void pushedMessageNotifiesAndItsTapOpensTheMessage() throws Exception {
        Activity main = login("meera@example.com", "Meera2024a");
        String seq = addPush("Brake check due", "Please visit the dealer for a brake check.");

        // The EXT value carries the record's SEQNO after push_seq=, linking the notification to
        // that record. MESSAGE carries the title.
        deliver("N|S|push_seq=" + seq + "|Please visit the dealer for a brake check.", "Brake check due");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        // The title comes from the MESSAGE value and the text from the last field of EXT.
        assertEquals("Brake check due", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Please visit the dealer for a brake check.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the notification's PendingIntent acts as the tap. follow() returns the screen
        // started from main.
        shown.get(0).contentIntent.send();
        Activity detail = AppStart.follow(main);
        assertEquals(MessageBoxDetailActivity.class, detail.getClass());
        assertEquals("Brake check due", text(detail, R.id.tvAlert));
        assertEquals("Please visit the dealer for a brake check.", text(detail, R.id.tvContent));
        // Opening the detail marks the server record read.
        assertEquals("Y", push(seq).get("READ_YN").getAsString());
    }

    /** The app in the background: the tap goes through the intro and the stored member's auto-login to the message. */
    @Test
    public void autoLoginMembersTapFromTheBackgroundOpensTheMessage() throws Exception {
        UserPreference stored = ExtendApplication.getInstance().getUserPreference();
        stored.setAutoLogin(true);
        stored.setUserId("meera@example.com");
        // Stored credentials with auto-login on and no login step, so only the intro's auto-login
        // can reach the message.
        stored.setUserPassword("Meera2024a");
        String seq = addPush("Tyre check due", "Please have the tyres checked.");
        deliver("N|S|push_seq=" + seq + "|Please have the tyres checked.", "Tyre check due");
        // The permissions BaseNavigationActivity lists are granted before the screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseNavigationActivity.PERMISSIONS_Q_OVER);
        // Starts MessageBoxActivity from the intent saved in the notification's PendingIntent, as
        // a tap would. It then follows the chain of started screens to the detail.
        Activity detail = AppStart.follow(Robolectric.buildActivity(MessageBoxActivity.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent()).setup().get());
        assertEquals(MessageBoxDetailActivity.class, detail.getClass());
        assertEquals("Tyre check due", text(detail, R.id.tvAlert));
    }

    @Test
    public void messageBoxPagesReadsAndDeletes() throws Exception {
        Activity main = login("meera@example.com", "Meera2024a");
        // Eleven records, one more than the first page of ten checked below.
        for (int i = 1; i <= 11; i++) addPush("Notice " + i, "Text of notice " + i);
        main.findViewById(R.id.btnPushMessage).performClick();
        Activity box = AppStart.follow(main);
        RecyclerView list = box.findViewById(R.id.rcPush);
        // Only the first ten appear, and the More button shows because more remain.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, box.findViewById(R.id.btnMore).getVisibility());
        box.findViewById(R.id.btnMore).performClick();
        AppStart.follow(box);
        int all = list.getAdapter().getItemCount();
        // Greater than ten rather than eleven, since records from earlier tests for this member
        // can also be listed.
        assertTrue(all > 10);

        // The list is newest first, so row 0 is the last record added, Notice 11.
        row(list, 0).performClick();
        Activity detail = AppStart.follow(box);
        assertEquals("Notice 11", text(detail, R.id.tvAlert));
        assertEquals("Y", push(seq("Notice 11")).get("READ_YN").getAsString());

        // Row 1 is Notice 10. Its edit icon opens a dialog, whose button leads to a confirm alert.
        row(list, 1).findViewById(R.id.ivEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnButton).performClick();
        alert().findViewById(R.id.btnYes).performClick();
        AppStart.follow(box);
        // Confirming marks the record deleted on the server, and the list shrinks by one.
        assertEquals("Y", push(seq("Notice 10")).get("DEL_YN").getAsString());
        assertEquals(all - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void pushSwitchedOffForTheUserShowsNothing() throws Exception {
        // The guest account has push switched off, so the delivered message posts nothing.
        login("Guest", "");
        deliver("N|S|push_seq=1|Your periodic service is due.", "Service reminder");
        assertEquals(0, notifications().size());
    }

    /** Firebase's part: the data message as it arrives from the platform, handed to the app's service. */
    private static void deliver(String ext, String message) {
        Bundle data = new Bundle();
        // A fixed sender and a message id made unique with nanoTime fill the keys a RemoteMessage
        // carries.
        data.putString("from", "100000000000");
        data.putString("google.message_id", "0:" + System.nanoTime());
        data.putString("EXT", ext);
        data.putString("MESSAGE", message);
        // The service is created through Robolectric, and onMessageReceived is called on it
        // directly.
        Robolectric.buildService(FMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The admin's part: a message stored for meera's active vehicle; returns its SEQNO. */
    private static String addPush(String alert, String body) throws Exception {
        // The SEQNO is the push array's size plus 1000: with 3 records, the next is 1003. It stays
        // unique while records are only appended.
        String vin = activeVin("meera@example.com"), seq = String.valueOf(server.state().getAsJsonArray("push").size() + 1000);
        JsonObject p = new JsonObject();
        // All values are stored as strings. EXT repeats the push_seq form that deliver() sends.
        String[] kv = {"SEQNO", seq, "userId", "meera@example.com", "vin", vin, "ALERT", alert, "MESSAGE", body, "EXT", "N|S|push_seq=" + seq + "|" + body,
                "SENDDATE", "2025-03-01 10:00", "DATETIME", "20250301100000", "MSG_TYPE", "N", "FILEPATH", "", "READ_YN", "N", "DEL_YN", "N"};
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        server.state().getAsJsonArray("push").add(p);
        return seq;
    }

    /**
     * Returns the first record with this SEQNO, or null if there is none.
     */
    private static JsonObject push(String seq) {
        for (JsonElement p : server.state().getAsJsonArray("push")) if (p.getAsJsonObject().get("SEQNO").getAsString().equals(seq)) return p.getAsJsonObject();
        return null;
    }

    private static String seq(String alert) {
        String seq = null;
        // Keeps overwriting, so it returns the SEQNO of the last record with this ALERT, the
        // newest when titles repeat.
        for (JsonElement p : server.state().getAsJsonArray("push")) if (p.getAsJsonObject().get("ALERT").getAsString().equals(alert)) seq = p.getAsJsonObject().get("SEQNO").getAsString();
        return seq;
    }
}
