/*
 * Hosts the three tab fragments in one container and switches between them by showing and hiding,
 * not replacing. The top bar, side drawer and tab labels are wired either to changeTab or to
 * FragmentMain's screen launchers. The owned-vehicle list is fetched on create and again whenever
 * the list changes. Module callbacks from BaseNavigationActivity go to the dashboard and
 * information fragments, and a saved drive log starts the upload service. changeTab also refreshes
 * the driving fragment it shows and, outside guest mode, hands it a listener that returns to the
 * home tab.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.service.SendSaveIntentService;
import com.tormefen.global.mykia.service.customer.view.Main.SideMenu.AdapterSideMenu;
import com.tormefen.global.mykia.service.customer.view.Main.SideMenu.SM_ITEM_CHILD;
import com.tormefen.global.mykia.service.customer.view.Main.SideMenu.SM_ITEM_GROUP;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;

/**
 * Main screen: three tabs (0 = driving dashboard, 1 = home, 2 = driving information) and the side
 * menu. Module data received by this activity is passed on to the two driving fragments.
 */
public class MainActivity extends BaseNavigationActivity {

    private DrawerLayout drawerLayout;
    private FragmentDrivingDashboard fragmentDrivingDashboard;
    private FragmentMain fragmentMain;
    private FragmentDrivingInformation fragmentDrivingInformation;
    /**
     * Indexed like the tabs: 0 dashboard, 1 home, 2 information. The tags "tab0" to "tab2" follow
     * the same index.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    private AdapterSideMenu adapterSideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerSideMenu(v -> drawerLayout.openDrawer(GravityCompat.START));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        initSideMenu();

        // All three fragments stay added; changeTab only shows one and hides the others, so the
        // two driving fragments keep receiving module data while hidden.
        fragmentDrivingDashboard = (FragmentDrivingDashboard) getSupportFragmentManager().findFragmentByTag("tab0");
        // After a recreation the fragment manager has already restored the fragments under their
        // tags, so they are reused rather than added twice; a new instance is made only when none
        // is found.
        if (fragmentDrivingDashboard == null) {
            fragmentDrivingDashboard = new FragmentDrivingDashboard();
        }
        fragmentMain = (FragmentMain) getSupportFragmentManager().findFragmentByTag("tab1");
        if (fragmentMain == null) {
            fragmentMain = new FragmentMain();
        }
        fragmentDrivingInformation = (FragmentDrivingInformation) getSupportFragmentManager().findFragmentByTag("tab2");
        if (fragmentDrivingInformation == null) {
            fragmentDrivingInformation = new FragmentDrivingInformation();
        }
        fragments = new Fragment[]{fragmentDrivingDashboard, fragmentMain, fragmentDrivingInformation};

        // These are set on every onCreate, restored fragments included, because a restored
        // fragment is a new instance whose fields start empty.
        fragmentMain.setOnClickListenerMain(v -> changeTab(1));
        fragmentMain.setOnClickListenerDrivingDashBoard(v -> changeTab(0));
        fragmentMain.setOnClickListenerDrivingInformation(v -> changeTab(2));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments not yet in the manager are added, under the tag that the lookup above
            // expects.
            if (!fragments[i].isAdded()) {
                transaction.add(R.id.flContainer, fragments[i], "tab" + i);
            }
        }
        // commit runs later, so the fragments have no views yet when changeTab(1) runs below; this
        // is why changeTab checks getView.
        transaction.commit();

        // The order must match fragments so that tabs[i] selects fragments[i].
        tabs = new TextView[]{findViewById(R.id.tvTabDrivingDashboard), findViewById(R.id.tvTabHome), findViewById(R.id.tvTabDrivingInformation)};
        tabs[0].setText(KSALanguagePack.getString("itm.drivingDashboard"));
        tabs[1].setText(KSALanguagePack.getString("mnu.naviHome"));
        tabs[2].setText(KSALanguagePack.getString("mnu_menuDrivingInformation"));
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each lambda keeps its own index.
            final int index = i;
            tabs[i].setOnClickListener(v -> changeTab(index));
        }

        // The home tab is selected first on every create, including after a recreation.
        changeTab(1);
        reqVehicleList();

        // 푸시로 들어온 경우 메시지함으로 넘긴다.
        String pushSeqNo = getIntent().getStringExtra("push_etc_seq");
        // Only the sequence number is passed on; MainActivity stays below the message box, so back
        // returns here.
        if (!ObjectUtils.isEmpty(pushSeqNo)) {
            Intent intent = new Intent(this, MessageBoxActivity.class);
            intent.putExtra("push_etc_seq", pushSeqNo);
            startActivity(intent);
        }
    }

    /**
     * The screens read the vehicles from GlobalValues and UserPreference (element 0 is the active
     * one), as MyCarActivity stores them after its own reload.
     */
    private void reqVehicleList() {
        // The request is asynchronous. Both stores are overwritten only on success; a failure
        // leaves the previous list in place and shows the server's message.
        RetrofitClient.getInstance().create().getVehicleList(userPreference.getUserAccessToken())
                .enqueue(new RetrofitCallback<APIS_RESULT<OwnVehicleInfo, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<OwnVehicleInfo, Object> result) {
                        globalValues.setOwnVehicleInfoList(result.getLIST_DATA());
                        userPreference.setOwnVehicleInfoList(result.getLIST_DATA());
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        showFailPopup(message);
                    }
                });
    }

    /**
     * Sent by ModuleConnectActivity once a module is bound to the VIN.
     */
    @Override
    protected void onUpdateOwnVehicleList(Context context, Intent intent) {
        // Reloads the list the same way onCreate does.
        reqVehicleList();
    }

    private void initSideMenu() {
        ExpandableListView elvSideMenu = findViewById(R.id.elvSideMenu);
        adapterSideMenu = new AdapterSideMenu(this);
        elvSideMenu.setAdapter(adapterSideMenu);
        // A group with children only expands; a group without children acts by its own type.
        elvSideMenu.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            SM_ITEM_GROUP group = (SM_ITEM_GROUP) adapterSideMenu.getGroup(groupPosition);
            // Returning false leaves the click to ExpandableListView, which expands or collapses
            // the group; returning true consumes it.
            if (group.children.size() > 0) {
                return false;
            }
            onClickSideMenu(group.type);
            return true;
        });
        elvSideMenu.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Child clicks are always consumed and act on the child's type, not on the group's.
            onClickSideMenu(((SM_ITEM_CHILD) adapterSideMenu.getChild(groupPosition, childPosition)).type);
            return true;
        });

        // Guests get a login button, members a logout button.
        Button btnLogout = findViewById(R.id.btnLogout);
        // The mode is read once, when the menu is built; the button is not relabelled while this
        // activity lives.
        if (globalValues.isGuestMode()) {
            btnLogout.setText(KSALanguagePack.getString("btn.goToLogin"));
            btnLogout.setOnClickListener(v -> gotoLoginPage());
        } else {
            btnLogout.setText(KSALanguagePack.getString("btn.logout"));
            btnLogout.setOnClickListener(v -> {
                // The progress dialog goes up before the logout request starts.
                showProgressDlg();
                reqLogout();
            });
        }
    }

    private void onClickSideMenu(MainMenuButton.MAIN_BUTTON_TYPE type) {
        // The drawer is closed first so that it is not left open over the screen started next.
        drawerLayout.closeDrawers();
        if (globalValues.isGuestMode()) {
            // Guests get FragmentMain's guest variant for the same menu type.
            fragmentMain.startNextActivityForGuestMode(type);
        } else {
            fragmentMain.startNextActivity(type);
        }
    }

    /**
     * index must be 0, 1 or 2, because it indexes fragments and tabs directly.
     */
    public void changeTab(int index) {
        drawerLayout.closeDrawers();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // The selected label is drawn at full alpha and the others at 0.5.
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
        // The transaction is committed while allowing state loss because changeTab also runs from
        // clicks and from onResume, and a plain commit after the state has been saved would throw.
        transaction.commitAllowingStateLoss();

        // The driving fragments have their views only after the first layout pass (onStart).
        if (fragments[index].getView() == null) {
            // On the first call from onCreate this always returns, because the add transaction has
            // not run yet; tab 1 has no refresh step in any case.
            return;
        }
        // Only the two driving tabs are refreshed when selected. Outside guest mode, each is also
        // given noModuleClickListener through showNoRegregDialog.
        if (index == 0) {
            fragmentDrivingDashboard.updateDashInfo();
            if (!globalValues.isGuestMode()) {
                fragmentDrivingDashboard.showNoRegregDialog(noModuleClickListener);
            }
        } else if (index == 2) {
            fragmentDrivingInformation.updateDrivingInfo();
            if (!globalValues.isGuestMode()) {
                fragmentDrivingInformation.showNoRegregDialog(noModuleClickListener);
            }
        }
    }

    /**
     * The fragments open NoModuleActivity themselves before calling this, so here the main screen
     * only goes back to the home tab.
     */
    private View.OnClickListener noModuleClickListener = v -> changeTab(1);

    @Override
    protected void onResume() {
        super.onResume();
        // needGotoMainHome is a static flag set outside this activity. Clearing it before
        // changeTab makes the jump happen once for each time the flag is set.
        if (GlobalValues.needGotoMainHome) {
            GlobalValues.needGotoMainHome = false;
            changeTab(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSendBluetoothState(String value) {
        super.onSendBluetoothState(value);
        // Both driving fragments get every module update, whether hidden or not; the home fragment
        // gets none.
        fragmentDrivingDashboard.onSendBluetoothState(value);
        fragmentDrivingInformation.onSendBluetoothState(value);
    }

    @Override
    protected void onSendDriveInfo(DriveInfo info) {
        // Unlike the Bluetooth and vehicle-state callbacks, this one does not call super.
        fragmentDrivingDashboard.onSendDriveInfo(info);
        fragmentDrivingInformation.onSendDriveInfo(info);
    }

    @Override
    protected void onSendDriveEtcInfo(ETCInfo info) {
        // Only the information fragment receives ETC data.
        fragmentDrivingInformation.onSendDriveEtcInfo(info);
    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo info) {
        super.onSendVehicleStateInfo(info);
        fragmentDrivingDashboard.setReceiveVehicleStateInfo(info);
        fragmentDrivingInformation.setReceiveVehicleStateInfo(info);
    }

    /**
     * A trip was written to the module DB: upload the trips that are not sent yet.
     */
    @Override
    protected void onSendDrivelogSaved(String value) {
        // The service is started on each save and is given no extras.
        startService(new Intent(this, SendSaveIntentService.class));
    }
}
