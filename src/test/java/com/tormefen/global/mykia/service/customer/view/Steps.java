package com.tormefen.global.mykia.service.customer.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

/** What the user and Android do in the start, login, sign-up and find ID/password tests. */
public final class Steps {
    /**
     * The extra keys of the permission request intent, and of its reply, as the framework uses
     * them.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** A new process: no screens and no login state left from an earlier test. */
    public static void freshProcess() throws Exception {
        // Sets the static screen list and the singleton to null through reflection.
        // ShadowDialog.reset then drops earlier dialogs, so alert and answerAlert see only this
        // test's dialogs.
        for (String name : new String[]{"sglistActivity", "instance"}) {
            Field f = (name.equals("instance") ? GlobalValues.class : BaseNavigationActivity.class).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowDialog.reset();
    }

    /** The launcher on a phone where every permission was granted before: version check, guest login, main screen. */
    public static Activity startAsGuest() throws Exception {
        // The permissions are granted before the intro is built, so the intro behaves as on a
        // phone that granted them earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseNavigationActivity.PERMISSIONS_Q_OVER);
        return next(Robolectric.buildActivity(IntroActivity.class).setup().get());
    }

    /** The screen shown after this one (AppStart.follow); Android then destroys the screens that finished. */
    public static Activity next(Activity shown) throws Exception {
        Activity next = AppStart.follow(shown);
        Field f = BaseNavigationActivity.class.getDeclaredField("sglistActivity");
        f.setAccessible(true);
        // Loops over a copy of the static list, so the loop is not affected if a destroy callback
        // changes that list. Only finishing screens are destroyed.
        for (Activity a : new ArrayList<>((List<Activity>) f.get(null))) {
            if (a.isFinishing()) ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(a);
        }
        return next;
    }

    /** The user's answer in the system's permission dialog for the screen's pending request. */
    public static void answerPermissions(Activity screen, boolean grant) {
        // The pending request is the next intent started for a result, so this must follow the
        // screen's permission request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(NAMES);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so on grant only the
        // shadow application's grant is needed. On denial every entry is set to PERMISSION_DENIED.
        int[] results = new int[names.length];
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The reply comes with RESULT_OK and the same names, as the system permission screen sends
        // it.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }

    /** Hands the result of a screen started for one back to its caller. */
    public static void returnResult(Activity caller, Intent request, Activity started) {
        // Delivers the result code and intent that the started screen set, to the caller's pending
        // request for that intent.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The message of the alert on top, or null when none is showing. */
    public static String alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping dismissed dialogs and those without a
        // tvMessage view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(R.id.tvMessage);
            if (shown.get(i).isShowing() && message != null) return message.getText().toString();
        }
        return null;
    }

    /** Clicks OK (btnYes) or Cancel (btnCancel) on the alert on top. */
    public static void answerAlert(int button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // The newest showing dialog that has the button is clicked. If none has it, an
            // AssertionError is thrown.
            if (shown.get(i).isShowing() && shown.get(i).findViewById(button) != null) {
                shown.get(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no alert");
    }

    /** Types into a field of a screen or of a view (a page). */
    public static void type(Object root, int id, String text) {
        ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).setText(text);
    }

    /** The visible texts of a view tree, joined with " | ". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Unlike ReportsTest.texts, empty TextViews still add " | ", so a title, an empty field
        // and OK give "Title |  | OK | ".
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " | " : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The paths the server received since the given count, e.g. to see that a check stayed on the phone. */
    public static List<String> sentSince(StandInServer server, int count) {
        List<String> paths = new ArrayList<>();
        // Holds the log's monitor while copying. count is an earlier size: with count 5 and 7
        // requests received, the paths of entries 5 and 6 are returned. A count larger than the
        // size throws.
        synchronized (server.received()) {
            for (JsonObject r : server.received().subList(count, server.received().size())) paths.add(r.get("path").getAsString());
        }
        return paths;
    }

    /** Puts the server's state back as saved (all test classes share one server). */
    public static void restore(StandInServer server, JsonObject saved) {
        synchronized (server) {
            JsonObject state = server.state();
            // Removes every key through a copy of the key set, so the set is not modified while
            // being iterated, and then adds the saved entries back in the same state object.
            new ArrayList<>(state.keySet()).forEach(state::remove);
            saved.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
        }
    }

    /** The user id the server holds for the app's stored token. */
    public static String tokenUser(StandInServer server, String token) {
        JsonObject tokens = server.state().getAsJsonObject("tokens");
        // Returns null when the token is null or the server holds no such token.
        return token != null && tokens.has(token) ? tokens.get(token).getAsString() : null;
    }
}
