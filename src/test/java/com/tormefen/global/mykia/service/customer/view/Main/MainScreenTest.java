package com.tormefen.global.mykia.service.customer.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleConnectTest;
import com.tormefen.global.mykia.service.customer.view.IntroActivity;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.ServiceHistory.ServiceHistoryActivity;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The main screen from the app's start, its home menu, side menu, contact-us and push hand-over. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so tests can read the server's state, such as the tokens object it holds for signed-in
     * sessions.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    /**
     * The launcher with every permission granted: intro, version check, guest login, main screen. Each test is a
     * new process with a new Application, so the GlobalValues singleton (it keeps the preferences) starts anew.
     */
    public static Activity start(Intent intent) throws Exception {
        // Sets GlobalValues' private static instance to null through reflection, so that values
        // held there from an earlier test are dropped before the intro screen is built.
        Field instance = GlobalValues.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseNavigationActivity.PERMISSIONS_Q_OVER);
        // The intent, if given, reaches IntroActivity unchanged, and AppStart.follow returns the
        // screen reached at the end of the start chain, such as the message box in the push test.
        return AppStart.follow(Robolectric.buildActivity(IntroActivity.class, intent).setup().get());
    }

    /** From the guest main screen: the side menu's login button, then the login screen. */
    public static ActivityController<MainActivity> member() throws Exception {
        Activity guest = start(null);
        // On the guest main screen btnLogout acts as the login button, and it starts the login
        // screen, which open then builds.
        guest.findViewById(R.id.btnLogout).performClick();
        Activity login = open(guest);
        ((EditText) login.findViewById(R.id.etID)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Drive2024a");
        login.findViewById(R.id.btnLogin).performClick();
        AppStart.idle();
        // Built here rather than through open, so that the ActivityController is returned and
        // callers can recreate the screen, as aRecreatedMainScreenKeepsOneSetOfTabs does.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        AppStart.idle();
        return main;
    }

    /** The screen the given one started, as Android would show it. */
    public static Activity open(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call moves on to
        // the next started screen. The given screen must have started one, or next is null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is resolved from the intent's component name and built with that same intent,
        // so any extras reach the new screen as they would on a device.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppStart.idle();
        return shown;
    }

    public static void sideMenu(Activity main, int group, int child) {
        ExpandableListView elv = main.findViewById(R.id.elvSideMenu);
        // The group is expanded first because child rows have flat list positions only while their
        // group is expanded.
        elv.expandGroup(group);
        // A negative child clicks the group header itself. For example, (4, -1) opens group 4's
        // entry and (1, 4) clicks the fifth child of the second group.
        elv.performItemClick(null, elv.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    static String text(View v) {
        // Each home menu button holds its label in a tvTitle child.
        return ((TextView) v.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The banner the image pager shows on the given page. */
    static int banner(AutoScrollViewPager pager, int page) {
        // The page is built into a throwaway FrameLayout, so the pager's own views are not
        // touched. The drawable's source resource id is then compared with the R.drawable banner
        // ids.
        ImageView image = (ImageView) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), page);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The index of the lit page dot under the banner, or -1 when none is lit. */
    static int litDot(Activity main) {
        ViewGroup dots = main.findViewById(R.id.indicator).findViewById(R.id.layoutView);
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as lit when its drawable was created from carousel_on. The first lit
            // index found is returned.
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.carousel_on) return i;
        }
        return -1;
    }

    static String dialogText() {
        // The latest dialog is read even if it has been dismissed, so this only tells what was
        // shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void startShowsServersMenuAndEachButtonOpensItsScreen() throws Exception {
        Activity main = start(null);
        assertTrue(main instanceof MainActivity);
        // the banners take turns in order, and from the last one back to the first
        AutoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // The banner already on screen is recorded before the listener is added, so that the first
        // page change can be checked against its predecessor.
        List<Integer> seen = new ArrayList<>(List.of(banner(pager, pager.getCurrentItem())));
        List<Integer> lit = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) { seen.add(banner(pager, page)); lit.add(litDot(main)); }
        });
        // At least four banners means three page changes, which is enough to pass from the last
        // banner back to the first.
        ModuleConnectTest.waitUntil(() -> seen.size() > 3);
        List<Integer> order = List.of(R.drawable.img_main_banner01, R.drawable.img_main_banner02, R.drawable.img_main_banner03);
        for (int i = 1; i < 4; i++) {
            // The expected banner is the one after the previous one, modulo 3. For example, after
            // banner03 (index 2) the next must be (2+1)%3 = 0, which is banner01.
            assertEquals(order.get((order.indexOf(seen.get(i - 1)) + 1) % 3), seen.get(i));
            // the lit dot is the one of the banner shown
            assertEquals(order.indexOf(seen.get(i)), (int) lit.get(i - 1));
        }
        int[] buttons = {R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06};
        String[] guestMenu = {"Driving Dashboard", "Driving Information", "Dealer Network", "Map", "News and Notice", "Contact Us"};
        for (int i = 0; i < 6; i++) assertEquals(guestMenu[i], text(main.findViewById(buttons[i])));

        main.findViewById(R.id.btn03).performClick();
        // Only the started intent's class is checked, so the dealer network screen is never built
        // here.
        assertEquals("com.tormefen.global.mykia.service.customer.view.Etc.DealerNetworkActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Driving Information starts no screen; it swaps the main screen's content, so the meters
        // show and the home buttons are hidden.
        main.findViewById(R.id.btn02).performClick();
        AppStart.idle();
        View information = main.findViewById(R.id.carMeters);
        assertTrue(information.isShown());
        assertFalse(main.findViewById(R.id.btn01).isShown());

        // contact us: a guest can only call the brand line
        main.findViewById(R.id.tvTabHome).performClick();
        main.findViewById(R.id.btn06).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // A guest has no dealer, so the dealer call button is gone and only the brand line is
        // left.
        assertEquals(View.GONE, contact.findViewById(R.id.btnContactDealer).getVisibility());
        contact.findViewById(R.id.btnContactKia).performClick();
        // The dial intent is read from the application's started-activity queue, not the main
        // screen's.
        assertEquals("tel:18005550100", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void memberSeesOwnMenuVehicleAndDealerThenLogsOut() throws Exception {
        MainActivity main = member().get();
        // A member's first home button differs from the guest's, whose first button is Driving
        // Dashboard.
        assertEquals("Appointment", text(main.findViewById(R.id.btn01)));
        main.findViewById(R.id.btn01).performClick();
        assertEquals("com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the vehicle list loaded by the main screen is what the vehicle screens show
        sideMenu(main, 1, 4);
        Activity history = open(main);
        assertTrue(history instanceof ServiceHistoryActivity);
        assertEquals("MZBEX1A11NT000001", ((TextView) history.findViewById(R.id.tvVINVal)).getText().toString());

        sideMenu(main, 4, -1);
        // Group 4's header opens the contact dialog. For a member its dealer button dials the
        // dealer's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContactDealer).performClick();
        assertEquals("tel:08040001001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The access token stored in the user_info preferences must be a key in the server's
        // tokens object while signed in. After logout the server no longer holds it, so logout
        // reached the server and was not only local.
        String token = main.getSharedPreferences("user_info", 0).getString("pf_user_access_token", "");
        assertTrue(server.state().getAsJsonObject("tokens").has(token));
        main.findViewById(R.id.btnLogout).performClick();
        AppStart.idle();
        assertFalse(server.state().getAsJsonObject("tokens").has(token));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneSetOfTabs() throws Exception {
        // after a rotation the main screen holds its three tabs once and shows only the chosen one
        MainActivity main = member().recreate().get();
        AppStart.idle();
        main.findViewById(R.id.tvTabDrivingInformation).performClick();
        AppStart.idle();
        // Only fragments in flContainer are counted, so fragments held elsewhere do not change the
        // count of three tabs.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.flContainer).collect(Collectors.toList());
        assertEquals(3, tabs.size());
        assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
        assertTrue(main.findViewById(R.id.carMeters).isShown());
    }

    @Test
    public void guestGetsLoginPromptForMemberMenus() throws Exception {
        Activity main = start(null);
        // Group 5, child 0 is My Profile, which is for members only.
        sideMenu(main, 5, 0);   // My Profile
        assertEquals(main.getString(R.string.msg_login_guest_mode), dialogText());
        // Nothing is started until the user confirms the login prompt.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppStart.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSeqIsHandedOnToTheMessageBox() throws Exception {
        // The push sequence is given to the launcher, and the start chain must end on the message
        // box with the same value.
        Activity shown = start(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class).putExtra("push_etc_seq", "42"));
        assertTrue(shown instanceof MessageBoxActivity);
        assertEquals("42", shown.getIntent().getStringExtra("push_etc_seq"));
    }
}
