/*
 * Runs the app's main screen: a banner pager that advances on its own and up to six menu buttons
 * whose entries come from a cached menu list or from a server request. onCreateView builds the
 * views through initCtrls with every button hidden. onResume starts the timed paging and either
 * redraws the buttons from the cached list or fetches the list; the fetch callback stores the list
 * and posts updateMainMenu to the main thread. A button tap maps the button's index into menulists
 * and hands that entry's MENU_SEQ to startNextActivity, which opens an activity, switches a
 * MainActivity tab, opens a browser or shows a dialog. Two overloads keyed by
 * MainMenuButton.MAIN_BUTTON_TYPE route the same way, and the guest one first blocks account-bound
 * types with a login prompt.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_MENULIST;
import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.IndicatorMain;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopImageButton;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.ApplicationSettingActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.ConfigurationActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.GuideActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.KSAVersionActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MainSettingActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyCarActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyConnectivityActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyProfileActivity;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleHaveAskActivity;
import com.tormefen.global.mykia.service.customer.view.DrivingHistory.DrivingHistoryActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.BatteryActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.DealerNetworkActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.DocumentWalletActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.EmergencyAssistActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.MapActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.NewNoticeActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.ParkingManagementActivity;
import com.tormefen.global.mykia.service.customer.view.Main.SideMenu.DialogContactUs;
import com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance.ScheduledMaintenanceActivity;
import com.tormefen.global.mykia.service.customer.view.ServiceHistory.ServiceHistoryActivity;
import com.tormefen.global.mykia.service.customer.view.VHC.VHCActivity;
import com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic.VehicleDiagnosticActivity;
import com.tormefen.global.mykia.service.customer.view.VehicleHealthReport.VehicleHealthReportActivity;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class FragmentMain extends BaseFragment implements View.OnClickListener {

    /**
     * Delay in milliseconds between banner slides, used by the pager's own auto scroll and by the
     * Timer in startAutoPaging; 3000 gives one slide every three seconds.
     */
    private static final int SLIDE_DURATION =3000;
    /**
     * Run for the empty menu sequence and for MBT_HOME; while it is null those choices do nothing.
     */
    View.OnClickListener mOnClickListenerMain;
    View.OnClickListener mOnClickListenerDrivingDashBoard;
    View.OnClickListener mOnClickListenerDrivingInformation;

    /**
     * Length of btnMenues. initCtrls fills exactly six slots by id, so this value must match the
     * six button ids it looks up.
     */
    static  int COUNT_MAIN_MENU_BUTTON = 6;
    AutoScrollViewPager  mViewPagerImage;
    IndicatorMain mindicator;
    TopImageButton[] btnMenues;
    /**
     * Menu entries behind the buttons: entry i is drawn on btnMenues[i] and opened by that
     * button's tap. onResume and the request callback replace it. It starts empty, but no button
     * has a click listener until updateMainMenu has filled it from this list.
     */
    ArrayList<AS_MENULIST> menulists = new ArrayList<>();
    ArrayList<MainMenuButton> ListMMB;

    private Context context;
    /**
     * Page index the Timer advances from. Each tick pre-increments it, so the first timed move
     * goes to page 1000, and onPageSelected lights dot 1000 % 3 = 1.
     */
    private int currPagerPosition = 999;
    /**
     * Replaced in startAutoPaging each time paging starts, because a java.util.Timer that has been
     * cancelled cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Bound to the main looper so the network callback can hand updateMainMenu to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager attaches the returned
        // view. initCtrls runs before the return so the buttons and pager exist by the time
        // onResume uses them.
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        initCtrls(v);
        return v;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the drawable lookup in updateMainMenu and for the intent built in the "20"
        // branch of startNextActivity.
        this.context = context;
    }

    void initCtrls(View v) {
        // Slot order btn01..btn06 becomes indexes 0..5, the same order onClick uses to pick an
        // entry from menulists.
        btnMenues = new TopImageButton[COUNT_MAIN_MENU_BUTTON];
        btnMenues[0]	= (TopImageButton) v.findViewById(R.id.btn01);
        btnMenues[1]	= (TopImageButton) v.findViewById(R.id.btn02);
        btnMenues[2]	= (TopImageButton) v.findViewById(R.id.btn03);
        btnMenues[3]	= (TopImageButton) v.findViewById(R.id.btn04);
        btnMenues[4]	= (TopImageButton) v.findViewById(R.id.btn05);
        btnMenues[5]	= (TopImageButton) v.findViewById(R.id.btn06);

        // Buttons start hidden so nothing is shown or tappable before updateMainMenu gives them
        // text, an icon and this fragment as their click listener.
        for (int i = 0 ; i < btnMenues.length; i++) {
            btnMenues[i].setVisibility(View.INVISIBLE);
        }

        mindicator = v.findViewById(R.id.indicator);
        // The indicator is set to three positions, and onPageSelected lights the dot of the banner
        // shown (the page modulo the three banners).
        mindicator.setMaxNumber(3);

        mViewPagerImage = (AutoScrollViewPager) v.findViewById(R.id.viewPager);
        AdapterMainImagePageView adapter = new AdapterMainImagePageView(getContext());
        mViewPagerImage.setAdapter(adapter);
        mViewPagerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int index) { mindicator.setSelect(index % 3); }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager auto scrolls only with more than one page; a single page has nothing to slide
        // to.
        if(adapter.getCount() > 1){
            mViewPagerImage.startAutoScroll(SLIDE_DURATION);
        }
    }

    @Override
    public void onClick(View v) {

        // Each button id maps to a fixed list index, btn01 to 0 through btn06 to 5. Only buttons
        // that updateMainMenu filled have a listener, so at the time they were filled the index
        // was within menulists.
        switch (v.getId()) {
            case R.id.btn01 : {
                startNextActivity(menulists.get(0).MENU_SEQ);
            }	break;
            case R.id.btn02 : {
                startNextActivity(menulists.get(1).MENU_SEQ);
            }	break;
            case R.id.btn03 : {
                startNextActivity(menulists.get(2).MENU_SEQ);
            }	break;
            case R.id.btn04 : {
                startNextActivity(menulists.get(3).MENU_SEQ);
            }	break;
            case R.id.btn05 : {
                startNextActivity(menulists.get(4).MENU_SEQ);
            }	break;
            case R.id.btn06 : {
                startNextActivity(menulists.get(5).MENU_SEQ);
            }	break;
        }
    }
    /**
     * Routes a server menu sequence to a destination by comparing strings, ignoring case. "" runs
     * mOnClickListenerMain, and a value with no branch, such as "9", does nothing. Most screens
     * are started from BaseNavigationActivity.getTopActivity() with FLAG_ACTIVITY_SINGLE_TOP, so a
     * tap while that screen is already on top reuses it instead of stacking a copy. menu_seq must
     * be non-null, because equalsIgnoreCase is called on it.
     */
    public void startNextActivity(String menu_seq)
    {
        BaseNavigationActivity top_act = BaseNavigationActivity.getTopActivity();
        if(menu_seq.equalsIgnoreCase("")) {
            if (mOnClickListenerMain != null)
                mOnClickListenerMain.onClick(null);
        }else if(menu_seq.equalsIgnoreCase("1")){ // Appointment
            Intent appointment = new Intent(top_act, AppointmentActivity.class);
            appointment.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(appointment);
        }else if(menu_seq.equalsIgnoreCase("2")){ // VHC
            Intent vhc = new Intent(top_act, VHCActivity.class);
            vhc.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(vhc);
        }else if(menu_seq.equalsIgnoreCase("3")){ // Scheduled Maintenance
            Intent sm = new Intent(top_act,ScheduledMaintenanceActivity.class);
            sm.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(sm);
        }else if(menu_seq.equalsIgnoreCase("4")){      // Driving Dashboard
            ((MainActivity)getActivity()).changeTab(0);
        }else if(menu_seq.equalsIgnoreCase("5")){      // Driving information
            ((MainActivity)getActivity()).changeTab(2);
        }else if(menu_seq.equalsIgnoreCase("6")){ //Driving History
            Intent driving_history = new Intent(top_act,DrivingHistoryActivity.class);
            driving_history.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(driving_history);
        }else if(menu_seq.equalsIgnoreCase("7")) { //Vehicle Diagnostics
            Intent vehicle_diagnostic = new Intent(top_act,VehicleDiagnosticActivity.class);
            vehicle_diagnostic.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(vehicle_diagnostic); }
        else if(menu_seq.equalsIgnoreCase("8")) {//Vehicle Health Report
            Intent vehicle_report = new Intent(top_act,VehicleHealthReportActivity.class);
            vehicle_report.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(vehicle_report); }
        else if(menu_seq.equalsIgnoreCase("10")) { //Emergency Assistance
            Intent emergency = new Intent(top_act,EmergencyAssistActivity.class);
            emergency.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(emergency); }
        else if(menu_seq.equalsIgnoreCase("11")){ // News notice
            Intent intent = new Intent(top_act,NewNoticeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("12")){ // OWNER'S MANUALS
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // "12" builds an ACTION_VIEW intent with a store URI and no target class, so the
            // system picks the app that handles it. Unlike the branches around it, this one adds
            // no SINGLE_TOP flag.
            intent.setData(Uri.parse("market://details?id=com.example.owners"));
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("13")){ // DEALER NETWORK
            Intent intent = new Intent(top_act,DealerNetworkActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("14")){ // SETTING
            Intent intent = new Intent(top_act,ConfigurationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("15")){ // MAP
            Intent intent = new Intent(top_act,MapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("16")){ // MESSAGE BOX
            Intent intent = new Intent(top_act,MessageBoxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent);
        }else if(menu_seq.equalsIgnoreCase("17")) { //Roadside Assistance
            Intent emergency = new Intent(top_act,RoadsideAssistActivity.class);
            emergency.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(emergency); }
        else if(menu_seq.equalsIgnoreCase("18")){ //My Profile
            Intent intent = new Intent(top_act,MyProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent);
        }
        else if(menu_seq.equalsIgnoreCase("19")){ //My Vehicle
            Intent intent = new Intent(top_act,MyCarActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }
        else if(menu_seq.equalsIgnoreCase("20")){ //My connectivity
            // "20" shows the login prompt to guests and returns. For other users the screen is
            // started from this fragment with the attached Context instead of top_act, and the
            // extra names MAIN as the screen to return to.
            if (GlobalValues.getInstance().isGuestMode()) {
                showLoginMessageOnGuestMode();
                return;
            }else {
                Intent intent = new Intent(context, ModuleHaveAskActivity.class);
                intent.putExtra("backto_call_screen", BaseNavigationActivity.GOTOSCREEN.MAIN);
                startActivity(intent);
            }

        }
        else if(menu_seq.equalsIgnoreCase("21")) { //application setting
            Intent intent = new Intent(top_act,MainSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent);
        }
        else if(menu_seq.equalsIgnoreCase("22")){ //App Version
            Intent intent = new Intent(top_act,KSAVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent);
        }
        else if(menu_seq.equalsIgnoreCase("23")){ //User Guide
            Intent intent = new Intent(top_act,GuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent); }

        else if(menu_seq.equalsIgnoreCase("24")) //Official Site
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/home.html");
        else if(menu_seq.equalsIgnoreCase("25")) //My Accessories
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/service/owners/accessories.html#page=1");
        else if(menu_seq.equalsIgnoreCase("26")) //Contact Us
            showContactUsPopup();
        else if(menu_seq.equalsIgnoreCase("27")){ // HISTORY
            // "27" opens the service history screen; a sequence with no matching branch falls past
            // this point and nothing happens.
            Intent intent = new Intent(top_act,ServiceHistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            top_act.startActivity(intent);
        }

    }


    /**
     * Routes MainMenuButton types to the same kinds of destinations as the string version but adds
     * no intent flags, so launch behaviour depends only on each activity's own declaration. Here
     * the owner's manual opens in a browser page instead of through an ACTION_VIEW store intent.
     * Document wallet, battery and parking management are reached only through this overload and
     * the guest one. A type without a branch does nothing.
     */
    public void startNextActivity(MainMenuButton.MAIN_BUTTON_TYPE buttonType) {
        BaseNavigationActivity top_act = BaseNavigationActivity.getTopActivity();

        if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_HOME) {   // Home
            if (mOnClickListenerMain != null) {
                mOnClickListenerMain.onClick(null);
            }
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APPOINTMENT) { // apoointment
            Intent appointment = new Intent(top_act, AppointmentActivity.class);
            top_act.startActivity(appointment);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_VHC) { // VHC
            Intent vhc = new Intent(top_act, VHCActivity.class);
            top_act.startActivity(vhc);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_SCHEDULED_MAINTENANCE) { // Scheduled Maintenance
            Intent sm = new Intent(top_act,ScheduledMaintenanceActivity.class);
            top_act.startActivity(sm);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DOCUMENT_WALLET) { // Document Wallet
            Intent intent = new Intent(top_act,DocumentWalletActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_SERVICE_HISTORY) { // Service History
            Intent intent = new Intent(top_act,ServiceHistoryActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_DASHBOARD) { // DrivnigDashBoard
            ((MainActivity)getActivity()).changeTab(0);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_INFORMATION) { // Driving Information
            ((MainActivity)getActivity()).changeTab(2);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_HISTORY) { // Driving History
            Intent intent = new Intent(top_act,DrivingHistoryActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_VEHICLE_DIAGNOSTIC) { // Vehicle Diagnostic
            Intent intent = new Intent(top_act,VehicleDiagnosticActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_EMERGENCY_ASSIST) { // Emergency
            Intent intent = new Intent(top_act,EmergencyAssistActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_OWNERS_MANUAL) { // Owners Manual
            CommonUtils.callBrowser(top_act,"https://play.google.com/store/apps/details?id=com.example.owners.p");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_BATTERY_STATUS) { // Battery Status
            Intent intent = new Intent(top_act,BatteryActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MONTHLY_REPORT) { // monthly report
            Intent intent = new Intent(top_act,VehicleHealthReportActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_PARKING_MANAGEMENT) { // Parking Management
            Intent intent = new Intent(top_act,ParkingManagementActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_OFFICIAL_SITE) { // Official site
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/home.html");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_KIA_NEWS_NOTICE) { // News Notice
            Intent intent = new Intent(top_act,NewNoticeActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_ACCESSORIES) { //  Accessories
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/service/owners/accessories.html#page=1");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONTACT_US) { // Contact Us
            showContactUsPopup();
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONTACT_TO_DEALER) { // Contact To Dealer
            // The dealer and RSA entries place a call through CommonUtils.call with a fixed
            // number, using getActivity() instead of top_act.
            CommonUtils.call(getActivity(),"100");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_RSA) { // RSA
            CommonUtils.call(getActivity(),"18005550100");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_PROFILE) { // MY PROFILE
            Intent intent = new Intent(top_act,MyProfileActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_CAR) { // MY CAR
            Intent intent = new Intent(top_act,MyCarActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONNECTIVITY) { // CONNECTIVITY
            // No guest check is made here, unlike sequence "20"; startNextActivityForGuestMode
            // filters guests before any routing.
            Intent intent = new Intent(top_act,MyConnectivityActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_SETTING) { // APP SETTING
            Intent intent = new Intent(top_act,ApplicationSettingActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_VERSION) { // APP VERSION
            Intent intent = new Intent(top_act,KSAVersionActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_USER_GUIDE) { // USER GUIDE
            Intent intent = new Intent(top_act,GuideActivity.class);
            top_act.startActivity(intent);
        }
    }

    /**
     * Guest variant: the first test lists fifteen types that need an account and shows the login
     * prompt for them. The branches after it repeat startNextActivity's handling of the open
     * types. Types in neither set, such as MBT_CONTACT_TO_DEALER and MBT_RSA, match nothing and do
     * nothing for guests.
     */
    public void startNextActivityForGuestMode(MainMenuButton.MAIN_BUTTON_TYPE buttonType) {
        BaseNavigationActivity top_act = BaseNavigationActivity.getTopActivity();

        if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APPOINTMENT
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_VHC
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_SCHEDULED_MAINTENANCE
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_OWNERS_MANUAL
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_SERVICE_HISTORY
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_HISTORY
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_VEHICLE_DIAGNOSTIC
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MONTHLY_REPORT
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_BATTERY_STATUS
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_EMERGENCY_ASSIST
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_PARKING_MANAGEMENT
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_PROFILE
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_CAR
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONNECTIVITY
                || buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_SETTING) {
            // The return keeps blocked types from reaching the routing below, so a guest never
            // opens these screens from here.
            showLoginMessageOnGuestMode();
            return;
        }

        if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_HOME) {   // Home
            if (mOnClickListenerMain != null) {
                mOnClickListenerMain.onClick(null);
            }
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_DASHBOARD) { // DrivnigDashBoard
            ((MainActivity)getActivity()).changeTab(0);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_INFORMATION) { // Driving Information
            ((MainActivity)getActivity()).changeTab(2);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_OFFICIAL_SITE) { // Official site
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/home.html");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_KIA_NEWS_NOTICE) { // News Notice
            Intent intent = new Intent(top_act,NewNoticeActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_ACCESSORIES) { //  Accessories
            CommonUtils.callBrowser(top_act,"https://www.vendor.example/in/service/owners/accessories.html#page=1");
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONTACT_US) { // Contact Us
            showContactUsPopup();
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_DOCUMENT_WALLET) {
            // The document wallet stays open to guests and is started without intent flags, like
            // the rest of this method.
            top_act.startActivity(new Intent(top_act, DocumentWalletActivity.class));
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_VERSION) { // APP INFO
            Intent intent = new Intent(top_act,KSAVersionActivity.class);
            top_act.startActivity(intent);
        }
        else if (buttonType == MainMenuButton.MAIN_BUTTON_TYPE.MBT_USER_GUIDE) { // APP GUIDE
            Intent intent = new Intent(top_act,GuideActivity.class);
            top_act.startActivity(intent);
        }
    }

    private void showContactUsPopup() {
        // A new dialog owned by the host activity is built on every call, so each tap shows a
        // fresh instance.
        DialogContactUs dc = new DialogContactUs(getActivity());

        dc.show();
    }
    public void setOnClickListenerMain(View.OnClickListener mOnClickListenerMain) {
        // The host sets this listener; startNextActivity and the guest variant call it with a null
        // view for the home choice.
        this.mOnClickListenerMain = mOnClickListenerMain;
    }

    public void setOnClickListenerDrivingDashBoard(View.OnClickListener mOnClickListenerDrivingDashBoard) {
        this.mOnClickListenerDrivingDashBoard = mOnClickListenerDrivingDashBoard;
    }

    public void setOnClickListenerDrivingInformation(View.OnClickListener mOnClickListenerDrivingInformation) {
        this.mOnClickListenerDrivingInformation = mOnClickListenerDrivingInformation;
    }


    private void startAutoPaging() {
        // Each tick runs on the Timer's background thread and moves the pager through
        // runOnUiThread, because the ViewPager may be changed only on the main thread. It advances
        // one page with a smooth scroll.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> {
                    mViewPagerImage.setCurrentItem(++currPagerPosition, true);
                });
            }
        };

        // The first tick fires after SLIDE_DURATION and then repeats every SLIDE_DURATION; for
        // example, ticks come at 3 s, 6 s, 9 s and so on after onResume.
        timer = new Timer();
        timer.schedule(task, SLIDE_DURATION, SLIDE_DURATION);
    }

    private void stopAutoPaging() {
        // Stops all future ticks. onResume then needs the fresh Timer that startAutoPaging
        // creates.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts on every resume, matching the cancel in onPause.
        startAutoPaging();

        if (GlobalValues.getInstance().isGuestMode()) {
            // The cached list is kept separately for guests and signed-in users, so switching
            // modes reads the other cache.
            menulists = ExtendApplication.getInstance().getSettingPreference().getGuestMainMenu();
        } else {
            menulists = ExtendApplication.getInstance().getSettingPreference().getMainMenu();
        }

        // A non-empty cached list with the refresh flag off is redrawn without any network call.
        // Otherwise the list is requested and the flag is cleared at once, before the reply
        // arrives. For example, on a first launch with an empty cache a request is made; a later
        // resume with a cached list and the flag off only redraws.
        if (!ObjectUtils.isEmpty(menulists) && !ExtendApplication.getInstance().getMainmenuState()) {
            updateMainMenu();
        } else {
            requestSelectMenuList();
            ExtendApplication.getInstance().setMainmenuState(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the Timer so no tick can move the pager while the fragment is paused.
        stopAutoPaging();
    }

    public void requestSelectMenuList() {

        // Shows the progress dialog first; both callbacks hide it again only while the fragment is
        // still attached to an activity.
        showProgressDlg();

        // Passes the user's access token and a "Y" argument to getMainMenuList; enqueue runs the
        // request asynchronously, so this method returns before any result.
        Call<APIS_RESULT<AS_MENULIST, Object>> call = RetrofitClient.getInstance().create().getMainMenuList(ExtendApplication.getInstance().getUserPreference().getUserAccessToken(), "Y");
        call.enqueue(new RetrofitCallback<APIS_RESULT<AS_MENULIST, Object>>(getActivity()) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_MENULIST, Object> result) {
                // The old shared list is emptied before the reference is replaced, so any code
                // still holding the old list now sees it as empty.
                GlobalValues.mUserMenuList.clear();
                // This cast requires getLIST_DATA to return an ArrayList.
                ArrayList<AS_MENULIST> list = (ArrayList<AS_MENULIST>) result.getLIST_DATA();
                GlobalValues.mUserMenuList = list;

                // The list is saved under the preference for the current mode, which is the one
                // onResume reads next time.
                if (GlobalValues.getInstance().isGuestMode()) {
                    ExtendApplication.getInstance().getSettingPreference().setGuestMainMenu(list);
                } else {
                    ExtendApplication.getInstance().getSettingPreference().setMainMenu(list);
                }
                menulists = list;
                // Posted through the main-looper handler so the button views change on the UI
                // thread whatever thread runs this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMainMenu();
                    }
                });

                if (getActivity() != null) hideProgressDlg();
            }

            @Override
            protected void onFail(String code, String message) {
                // On failure, menulists and the buttons keep their previous state and only the
                // progress dialog is dismissed.
                if (getActivity() != null) hideProgressDlg();
            }
        });
    }


    /**
     * Fills up to six buttons from menulists in list order, so button N shows entry N-1 and
     * onClick's menulists.get(N-1) resolves to the same entry. Entries past the sixth are ignored;
     * with fewer than six, the trailing buttons are set INVISIBLE.
     * Example: a list of 4 fills btn01..btn04 and leaves btn05 and btn06 hidden.
     */
    private void updateMainMenu() {
        // at most six menu buttons are shown
        int MaxItemCount = 6;
        int itemCount = menulists.size();
        if (itemCount >= MaxItemCount) {
            itemCount = MaxItemCount;
        } else {
            itemCount = menulists.size();
        }

        // All six buttons are hidden first so a shorter list than the last one leaves no stale
        // buttons showing.
        for (int i = 0 ; i < btnMenues.length ; i++) {
            btnMenues[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0 ; i < itemCount ; i++) {
            AS_MENULIST item = menulists.get(i);
            btnMenues[i].setOnClickListener(this);

            // Label order: the language-pack text for MENU_GUBUN_LANG_CD when it is non-empty;
            // otherwise the "menu.vhc" pack string when MENU_NAME equals "VHC" ignoring case;
            // otherwise MENU_NAME unchanged. MENU_NAME must be non-null on the fallback path.
            String displayName = KSALanguagePack.getString(item.MENU_GUBUN_LANG_CD);
            if (!ObjectUtils.isEmpty(displayName)) {
                btnMenues[i].setText(displayName);
            } else {
                if (item.MENU_NAME.equalsIgnoreCase("VHC")) {
                    btnMenues[i].setText(KSALanguagePack.getString("menu.vhc"));
                } else {
                    btnMenues[i].setText(item.MENU_NAME);
                }
            }

            String strvalue ="";
            // MENU_ICON is lowercased and its hyphens become underscores to form a drawable
            // resource name, so "Car-Care" becomes "car_care". getIdentifier returns 0 when no
            // drawable has that name. MENU_ICON must be non-null.
            strvalue = menulists.get(i).MENU_ICON.toLowerCase().replace("-","_");
            btnMenues[i].setImageResource(context.getResources().getIdentifier(strvalue, "drawable", context.getPackageName()));

            // The button is made visible only after its listener, text and icon are set.
            btnMenues[i].setVisibility(View.VISIBLE);
        }
    }

}
