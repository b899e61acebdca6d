/*
 * Builds a fixed two-level side menu of localized titles and serves it to an expandable list. The
 * constructor fills the group list once. The count and lookup overrides then index into it by
 * group position and child position. The view overrides reuse a recycled row or create an
 * ItemSMGroup or ItemSMChild, and fill it from the model. Titles are read from KSALanguagePack
 * only while the list is built, so a changed language string shows only in a newly created
 * adapter.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;

import java.util.ArrayList;

public class AdapterSideMenu extends BaseExpandableListAdapter
{
    /**
     * Six groups in display order; an index in this list is the group position that the list
     * passes back to every override.
     */
    ArrayList<SM_ITEM_GROUP> mlistSMIGroup;
    /**
     * Used only to create row views when no recycled view is passed in.
     */
    Context mContext;
    public AdapterSideMenu(Context context)
    {
        mContext = context;
        // The model must exist before the list asks for counts, so it is built here rather than
        // lazily.
        initListSMIGroup();
    }
    /**
     * Protected and not final, so a subclass can supply a different menu; every override reads
     * mlistSMIGroup, so it must be left non-null.
     */
    protected void initListSMIGroup()
    {
        mlistSMIGroup = new ArrayList<>();

        //HOME
        SM_ITEM_GROUP smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu.naviHome"));
        // Leaf group: it gets no children, so the type on the group itself names its action.
        smi.type = MainMenuButton.MAIN_BUTTON_TYPE.MBT_HOME;
        mlistSMIGroup.add(smi);

        //MY CAR MAINTENANCE
        smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu.menuMyCarMaintenance"));
        smi.AddChild(KSALanguagePack.getString("mnu.naviAppointment"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_APPOINTMENT);
        smi.AddChild(KSALanguagePack.getString("mnu.naviEvhc"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_VHC);
        smi.AddChild(KSALanguagePack.getString("mnu.naviScheduledMaintenance"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_SCHEDULED_MAINTENANCE);
        smi.AddChild(KSALanguagePack.getString("mnu_menuOwnersManual"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_OWNERS_MANUAL);
        smi.AddChild(KSALanguagePack.getString("mnu.menuServiceHistory"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_SERVICE_HISTORY);
        smi.AddChild(KSALanguagePack.getString("mnu.menuDocumentWallet"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_DOCUMENT_WALLET);
        mlistSMIGroup.add(smi);

        //CONNECTIVITY
        smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu.menuConnectivity"));
        smi.AddChild(KSALanguagePack.getString("itm.drivingDashboard"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_DASHBOARD);
        smi.AddChild(KSALanguagePack.getString("mnu_menuDrivingInformation"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_INFORMATION);
        smi.AddChild(KSALanguagePack.getString("mnu.menuDrivingHistory"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_DRIVING_HISTORY);
        smi.AddChild(KSALanguagePack.getString("mnu.menuVehicleDiagnostic"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_VEHICLE_DIAGNOSTIC);
        smi.AddChild(KSALanguagePack.getString("mnu.menuMonthlyReport"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_MONTHLY_REPORT);
        smi.AddChild(KSALanguagePack.getString("mnu_menuBattreyStatus"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_BATTERY_STATUS);
        smi.AddChild(KSALanguagePack.getString("mnu_menuEmergencyAssist"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_EMERGENCY_ASSIST);
        smi.AddChild(KSALanguagePack.getString("mnu.menuParkingManagement"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_PARKING_MANAGEMENT);
        mlistSMIGroup.add(smi);

        //KIA INFORMATION
        smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu.menuKiaInfomation"));
        smi.AddChild(KSALanguagePack.getString("mnu_menuOfficialWebsite"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_OFFICIAL_SITE);
        smi.AddChild(KSALanguagePack.getString("mnu.menuKiaNewsNotice"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_KIA_NEWS_NOTICE);
        smi.AddChild(KSALanguagePack.getString("mnu_menuAccessories"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_ACCESSORIES);
        mlistSMIGroup.add(smi);

        //CONTACT US
        smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu_menuContactUs"));
        smi.type = MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONTACT_US;
        mlistSMIGroup.add(smi);

        //CONFIGURATION
        smi = new SM_ITEM_GROUP(KSALanguagePack.getString("mnu_menuConfiguration"));
        smi.AddChild(KSALanguagePack.getString("m_myAccount_myProfile"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_PROFILE);
        smi.AddChild(KSALanguagePack.getString("item_appointment_myCar"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_MY_CAR);
        // Same string key as the Connectivity group title, so the label repeats, but this child's
        // type is MBT_CONNECTIVITY.
        smi.AddChild(KSALanguagePack.getString("mnu.menuConnectivity"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_CONNECTIVITY);
        smi.AddChild(KSALanguagePack.getString("m_mnu_AppSetting"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_SETTING);
        smi.AddChild(KSALanguagePack.getString("itm_appVersion"),MainMenuButton.MAIN_BUTTON_TYPE.MBT_APP_VERSION);
        smi.AddChild(KSALanguagePack.getString("mnu_menuUserGuide"), MainMenuButton.MAIN_BUTTON_TYPE.MBT_USER_GUIDE);
        mlistSMIGroup.add(smi);
    }

    @Override
    public int getGroupCount() {
        return mlistSMIGroup.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The children list is created by the SM_ITEM_GROUP constructor, so this is never null;
        // group 0 (home) returns 0 and group 1 returns 6.
        return mlistSMIGroup.get(i).children.size();
    }

    @Override
    public Object getGroup(int i) {
        return mlistSMIGroup.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Positions are taken as in range; an out-of-range index throws IndexOutOfBoundsException
        // from ArrayList.
        return mlistSMIGroup.get(i).children.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the child position is returned, so the first child of group 1 and the first child
        // of group 2 both get id 0.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that ids are not kept across data changes, which matches ids being plain
        // positions.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean open, View view, ViewGroup viewGroup)
    {
        // The list passes back an earlier row for reuse, or null; the cast assumes a recycled
        // group slot always holds an ItemSMGroup.
        ItemSMGroup ctrl = (ItemSMGroup)view;
        if(ctrl == null)
        {
            ctrl = new ItemSMGroup(mContext);
        }
        SM_ITEM_GROUP item = mlistSMIGroup.get(i);
        ctrl.setTitle(item.title);
        // Drives the arrow icon, so the leaf groups home and contact us show no arrow.
        boolean bHaveChild = item.children != null && item.children.size() > 0;
        ctrl.setHaveChild(bHaveChild);
        // The list supplies the expanded state on each redraw, so the arrow image follows every
        // expand and collapse.
        ctrl.setOpen(open);
        return ctrl;
    }

    @Override
    public View getChildView(int i, int i1, boolean isLast, View view, ViewGroup viewGroup)
    {
        // Same reuse rule as for group rows: a recycled child row is cast, and a new one is
        // created when none is passed.
        ItemSMChild ctrl = (ItemSMChild)view;
        if(ctrl == null)
        {
            ctrl = new ItemSMChild(mContext);
        }
        SM_ITEM_GROUP smGroup = mlistSMIGroup.get(i);
        // The row shows only the title; the child's type stays in the model and is reachable
        // through getChild.
        SM_ITEM_CHILD smChild = smGroup.children.get(i1);
        ctrl.setTitle(smChild.title);
        return ctrl;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row accepts selection, so child clicks are reported for all of them.
        return true;
    }
}
