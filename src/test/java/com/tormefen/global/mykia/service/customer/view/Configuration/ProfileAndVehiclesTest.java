/*
 * Runs the profile, My Car, add-vehicle and document wallet screens. Each test logs in through the
 * real login screen, and AppStart.follow moves it to whichever screen was started. The static
 * helpers below are shared with other test classes: login, side-menu navigation, alert and text
 * lookup, row layout, lookups of users and vehicles in the server state, and a gallery pick that
 * returns a real image file. The lookups return the live JSON objects, so assertions see what the
 * app saved. Process state is reset after every test.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import static org.junit.Assert.assertEquals;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.PhotoBoxView;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton.MAIN_BUTTON_TYPE;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Etc.DocumentWalletActivity;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.Main.SideMenu.SM_ITEM_CHILD;
import com.tormefen.global.mykia.service.customer.view.common.PinchZoomActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Profile and vehicles through the app's screens, logged in as the seed's meera@example.com;
 * the static helpers are shared with the push and emergency/content tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndVehiclesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept. The lookups call AppStart.server() again when they need
        // it.
        AppStart.server();
        AppStart.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppStart.freshProcess();
    }

    @Test
    public void profileSavesNameAndNewPhotoWithTheCurrentPassword() throws Exception {
        Activity profile = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_MY_PROFILE);
        assertEquals("Meera Nair", text(profile, R.id.etFirstName));
        // The mobile number is shown masked, with only its last four digits visible.
        assertEquals("******7777", text(profile, R.id.etMobilePhone));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.ivProfile).performClick();
        // Tapping the picture opened the photo source sheet, and the helper answers it with a PNG
        // from the gallery.
        pickFromGallery(profile);
        ((EditText) profile.findViewById(R.id.etFirstName)).setText("Meera K Nair");
        ((EditText) profile.findViewById(R.id.etPassword)).setText("Meera2024a");
        // a new password typed and cleared again leaves no new password to confirm: the save goes through
        ((EditText) profile.findViewById(R.id.etNewPassword)).setText("x");
        ((EditText) profile.findViewById(R.id.etNewPassword)).setText("");
        // Saving first asks for confirmation. Its Yes sends the request, and follow lets the reply
        // arrive before the server state is read.
        profile.findViewById(R.id.btnSave).performClick();
        alert().findViewById(R.id.btnYes).performClick();
        AppStart.follow(profile);

        JsonObject meera = user("meera@example.com");
        assertEquals("Meera K Nair", meera.get("userName").getAsString());
        // The new picture is stored under a "profile/" path, and that same path is listed in the
        // server's uploads.
        assertTrue(meera.get("userProfilePicture").getAsString().startsWith("profile/"));
        assertTrue(AppStart.server().state().getAsJsonArray("uploads").contains(meera.get("userProfilePicture")));
        // The second alert reports success. Its Yes closes the profile screen.
        alert().findViewById(R.id.btnYes).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileRefusesAWrongCurrentPassword() throws Exception {
        Activity profile = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_MY_PROFILE);
        ((EditText) profile.findViewById(R.id.etFirstName)).setText("Someone Else");
        ((EditText) profile.findViewById(R.id.etPassword)).setText("Wrong2024a");
        profile.findViewById(R.id.btnSave).performClick();
        alert().findViewById(R.id.btnYes).performClick();
        AppStart.follow(profile);

        // The server's refusal text appears in an alert, and the member's name stays unchanged.
        assertEquals("The current password is incorrect.", text(alert(), R.id.tvMessage));
        assertFalse("Someone Else".equals(user("meera@example.com").get("userName").getAsString()));
    }

    @Test
    public void myCarSavesThePlateAndActivatesAnotherVehicle() throws Exception {
        Activity main = login("meera@example.com", "Meera2024a");
        Activity car = openSideMenu(main, MAIN_BUTTON_TYPE.MBT_MY_CAR);
        // The screen opens on the member's active vehicle, and the selected Active button reflects
        // that.
        String active = vin(car);
        assertEquals("Y", vehicle(active).get("userVehicleActiveYn").getAsString());
        assertTrue(car.findViewById(R.id.btnActive).isSelected());
        ((EditText) car.findViewById(R.id.evLicenseVal)).setText("KL07ZZ9999");
        car.findViewById(R.id.btnSave).performClick();
        AppStart.follow(car);
        assertEquals("KL07ZZ9999", vehicle(active).get("userLicensePlate").getAsString());
        alert().findViewById(R.id.btnYes).performClick();
        assertTrue(car.isFinishing());

        car = openSideMenu(main, MAIN_BUTTON_TYPE.MBT_MY_CAR);
        // Slides to another vehicle of the same member. The test needs the member to own at least
        // two.
        car.findViewById(R.id.llRightSlide).performClick();
        String other = vin(car);
        assertFalse(car.findViewById(R.id.btnActive).isSelected());
        car.findViewById(R.id.btnActive).performClick();
        // Activation asks for confirmation first.
        alert().findViewById(R.id.btnYes).performClick();
        AppStart.follow(car);
        assertEquals("Y", vehicle(other).get("userVehicleActiveYn").getAsString());
        // Activating one vehicle sets the one that was active before to N, so only one stays
        // active.
        assertEquals("N", vehicle(active).get("userVehicleActiveYn").getAsString());
        assertEquals(other, vin(car));
        assertTrue(car.findViewById(R.id.btnActive).isSelected());
    }

    @Test
    public void addVehicleRefusesAVinOfAnotherOwnerThenAddsAFreeOne() throws Exception {
        Activity car = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_MY_CAR);
        Activity add = addVehicle(car);

        ((EditText) add.findViewById(R.id.etVinNum)).setText("MZBEX1A11NT000001");
        add.findViewById(R.id.btnCheckVin).performClick();
        AppStart.follow(add);
        assertEquals("This vehicle is registered to another user.", text(alert(), R.id.tvMessage));
        alert().findViewById(R.id.btnYes).performClick();

        ((EditText) add.findViewById(R.id.etVinNum)).setText("MZBEX7G77VT000007");
        add.findViewById(R.id.btnCheckVin).performClick();
        AppStart.follow(add);
        // A check that succeeds fills the plate and purchase date from the server's record, with
        // the date shown as dd.MMM.yyyy.
        assertEquals("KL07CC3333", text(add, R.id.evLicenseVal));
        assertEquals("05.Jan.2025", text(add, R.id.tvPurchaseVal));
        alert().findViewById(R.id.btnYes).performClick();
        // One second of main-looper time passes before Yes is pressed on the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.btnYes).performClick();
        AppStart.follow(add);
        assertTrue(add.isFinishing());
        assertEquals("meera@example.com", vehicle("MZBEX7G77VT000007").get("userId").getAsString());
        assertEquals("Y", vehicle("MZBEX7G77VT000007").get("userVehicleActiveYn").getAsString());

        // The result is delivered by hand with the add screen's intent so that the car screen
        // reloads and moves to the new vehicle.
        shadowOf(car).receiveResult(add.getIntent(), Activity.RESULT_OK, new Intent());
        AppStart.follow(car);
        assertEquals("MZBEX7G77VT000007", vin(car));
    }

    @Test
    public void addVehicleAsksToCheckAVinEditedAfterTheCheck() throws Exception {
        // a VIN edited after a successful check is not added with the checked car's model and engine
        Activity car = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_MY_CAR);
        Activity add = addVehicle(car);
        ((EditText) add.findViewById(R.id.etVinNum)).setText("MZBEX3C33RT000003");
        add.findViewById(R.id.btnCheckVin).performClick();
        AppStart.follow(add);
        alert().findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) add.findViewById(R.id.etVinNum)).setText("MZBEX2B22PT000002");
        add.findViewById(R.id.btnYes).performClick();
        AppStart.follow(add);
        assertNull(vehicle("MZBEX2B22PT000002"));
        assertEquals("Please check your VIN first.", text(alert(), R.id.tvMessage));
        assertFalse(add.isFinishing());
    }

    /** Add vehicle from the car screen: the module question answered no. */
    private static Activity addVehicle(Activity car) throws Exception {
        // Add vehicle first opens a question screen. Answering No leads, after one second of
        // looper time, to the add form that is returned.
        car.findViewById(R.id.llAddVehicle).performClick();
        Activity ask = AppStart.follow(car);
        ask.findViewById(R.id.btnNo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppStart.follow(ask);
    }

    @Test
    public void documentWalletKeepsAPhotoAndZoomsIntoIt() throws Exception {
        Activity wallet = openSideMenu(login("meera@example.com", "Meera2024a"), MAIN_BUTTON_TYPE.MBT_DOCUMENT_WALLET);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup box = wallet.findViewById(R.id.photobox_layout1);
        // The first slot of the photo box. Tapping it while empty opens the photo sheet, and
        // tapping it once it holds a photo opens the zoom screen.
        box.getChildAt(0).performClick();
        pickFromGallery(wallet);
        // Wallet photos are kept as file paths in the user preference. The test checks that
        // exactly one was stored and that its file is not empty.
        List<String> stored = ExtendApplication.getInstance().getUserPreference().getWalletPhoto();
        assertEquals(1, stored.size());
        assertTrue(new File(stored.get(0)).length() > 0);

        box.getChildAt(0).performClick();
        Activity zoom = AppStart.follow(wallet);
        assertEquals(PinchZoomActivity.class, zoom.getClass());
        assertEquals(stored.get(0), zoom.getIntent().getStringExtra("imageUrl"));
    }

    @Test
    public void documentWalletRecreatedBehindTheCameraKeepsThePhoto() throws Exception {
        // Android recreates the wallet while the camera app is in front: the photo taken is still stored and shown
        login("meera@example.com", "Meera2024a");
        // Built directly after login rather than through the side menu, so its controller can
        // recreate it.
        ActivityController<DocumentWalletActivity> shown = Robolectric.buildActivity(DocumentWalletActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewGroup) shown.get().findViewById(R.id.photobox_layout1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // The camera intent carries, as EXTRA_OUTPUT, the Uri the photo is to be written to.
        Intent camera = shadowOf(shown.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // recreate destroys the activity and builds a new instance. The photo is written and the
        // result delivered only afterwards, so the new instance must still know the output Uri.
        Activity wallet = shown.recreate().get();
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Writes a JPEG to the Uri from the intent, as a camera app would, before the result
        // arrives.
        try (OutputStream out = wallet.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(wallet).receiveResult(camera, Activity.RESULT_OK, new Intent());
        List<String> stored = ExtendApplication.getInstance().getUserPreference().getWalletPhoto();
        assertEquals(1, stored.size());
        assertTrue(new File(stored.get(0)).length() > 0);
        assertEquals(stored.get(0), ((PhotoBoxView) wallet.findViewById(R.id.photobox_layout1)).getPhotoUrl(0));
    }

    // ------------------------------------------------------------------------------------ shared helpers

    /** Logs in on the real login screen and returns the main screen. */
    public static Activity login(String id, String password) throws Exception {
        // A new login screen is built on every call. follow returns the screen that the login
        // started.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etID)).setText(id);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return AppStart.follow(login);
    }

    /** Taps the side-menu entry of the given type on the main screen and returns the screen it opens. */
    public static Activity openSideMenu(Activity main, MAIN_BUTTON_TYPE type) throws Exception {
        ExpandableListView menu = main.findViewById(R.id.elvSideMenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Walks every group and child looking for the type. The loop does not stop at the first
        // match, so each child of that type is clicked.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((SM_ITEM_CHILD) adapter.getChild(g, c)).type == type) {
                    // The group is expanded first, since a child has a flat list position only
                    // while its group is open.
                    menu.expandGroup(g);
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        return AppStart.follow(main);
    }

    /** The alert (dialog_alert_2btn) shown last. */
    public static Dialog alert() {
        // Marks an alert by its btnYes view and not by its class. The newest one still showing
        // wins, and dismissed ones are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btnYes) != null) return shown.get(i);
        }
        throw new AssertionError("no alert shown");
    }

    /** The text of view id on a screen, dialog or row. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The list's row as laid out on a phone screen. */
    public static View row(RecyclerView list, int position) {
        // Measures and lays out at a fixed 1080 by 1920 pixels so rows exist without a window. A
        // row that falls beyond that height has no view holder and ends in a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the VIN of the first vehicle of the user marked Y, or null when there is none.
     */
    public static String activeVin(String userId) throws Exception {
        for (JsonElement v : AppStart.server().state().getAsJsonArray("vehicles")) {
            JsonObject o = v.getAsJsonObject();
            // A record without one of these keys ends in a NullPointerException.
            if (o.get("userId").getAsString().equals(userId) && o.get("userVehicleActiveYn").getAsString().equals("Y")) return o.get("userVin").getAsString();
        }
        return null;
    }

    public static JsonObject user(String id) throws Exception {
        for (JsonElement u : AppStart.server().state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The VIN the My Car screen shows, without its brackets. */
    static String vin(Activity car) {
        // e.g. a shown "(ABC123)" becomes "ABC123".
        return text(car, R.id.tvVin).replaceAll("[()]", "");
    }

    public static JsonObject vehicle(String vin) throws Exception {
        for (JsonElement v : AppStart.server().state().getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("userVin").getAsString().equals(vin)) return v.getAsJsonObject();
        }
        return null;
    }

    /** The user's part on the photo action sheet, then the gallery's: it hands back a picture. */
    public static void pickFromGallery(Activity screen) throws Exception {
        // The latest dialog is taken to be the photo source sheet that the caller's tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The same cache file is overwritten on every call.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back a file Uri as the result of the pick intent, as a gallery app would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

}
