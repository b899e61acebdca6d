/*
 * A singleton that holds the fixed list of fifteen main-menu buttons and which of them are
 * selected. It stores the selection as list positions under keys KEY_MMB0 to KEY_MMB5 through
 * LocalStorage. initArrayMainmenuButton must run before any other method, because every other
 * method reads the list it builds and then fills from storage. SetSelectButton toggles a button
 * and caps the selection at six, and SaveSeupMainButton writes the selected positions back. Saved
 * values are indices into the list, so changing the order of the add calls changes which buttons a
 * saved selection restores.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;

import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;

import java.util.ArrayList;

import static com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton.MAIN_BUTTON_TYPE.*;

public class ManagementMainMenuButton {
    private static final ManagementMainMenuButton ourInstance = new ManagementMainMenuButton();
    private static String KEY_MMB="KEY_MMB";

    /**
     * Must equal the number of buttons added in initArrayMainmenuButton, since
     * LoadSelectedMainMenuButton calls get(i) for every i below it.
     */
    private static int MAX_MMB=15;
    private static int MAX_SEL_MMB=6;

    public static ManagementMainMenuButton getInstance() {
        return ourInstance;
    }
    protected ArrayList<MainMenuButton> mMapMainMenuButton;

    private ManagementMainMenuButton() {

    }
    public void initArrayMainmenuButton(Context context)
    {
        // Replaces any earlier list, so MainMenuButton objects handed out before a re-init are no
        // longer the ones this class updates.
        mMapMainMenuButton=new ArrayList<>();

        addMainmenuButton(MBT_APPOINTMENT,false);
        addMainmenuButton(MBT_VHC,false);
        addMainmenuButton(MBT_SCHEDULED_MAINTENANCE,false);
        addMainmenuButton(MBT_DRIVING_DASHBOARD,false);
        addMainmenuButton(MBT_DRIVING_INFORMATION,false);
        addMainmenuButton(MBT_DRIVING_HISTORY,false);
        addMainmenuButton(MBT_VEHICLE_DIAGNOSTIC,false);
        addMainmenuButton(MBT_VEHICLE_HEALTH_REPORT,false);
        addMainmenuButton(MBT_TIRE_PRESSURE,false);
        addMainmenuButton(MBT_EMERGENCY_ASSIST,false);
        addMainmenuButton(MBT_CAR_EXPENSES,false);
        addMainmenuButton(MBT_KIA_NEWS_NOTICE,false);
        addMainmenuButton(MBT_OWNERS_MANUAL,false);
        addMainmenuButton(MBT_KIA_DEALER_NETWORK,false);
        addMainmenuButton(MBT_CONFIGURATION,false);

        // Runs after all adds because it indexes into the finished list.
        LoadSelectedMainMenuButton(context);
    }
    private void addMainmenuButton(MainMenuButton.MAIN_BUTTON_TYPE type,boolean selected)
    {
        MainMenuButton mnb=new MainMenuButton();
        mnb.selected=selected;
        mnb.type=type;

        mMapMainMenuButton.add(mnb);
    }
    private void LoadSelectedMainMenuButton(Context context)
    {
        int i;

        int selected_indices[]=new int[MAX_SEL_MMB];
        // Slot i defaults to index i, so with nothing saved the first six buttons are selected;
        // for example, a missing KEY_MMB3 reads as 3, which is MBT_DRIVING_DASHBOARD.
        for(i=0;i<MAX_SEL_MMB;i++) selected_indices[i]=LocalStorage.getInt(String.format ("%s%d",KEY_MMB,i),i,context);

        // Clears every flag first, so only the six saved slots end up selected.
        for(i=0;i<MAX_MMB;i++) mMapMainMenuButton.get(i).selected=false;

        // A saved index repeated in two slots marks one button twice and leaves fewer than six
        // selected. An index outside 0..14 throws IndexOutOfBoundsException.
        for(i=0;i<MAX_SEL_MMB;i++) mMapMainMenuButton.get(selected_indices[i]).selected=true;
    }



    /**
     * Returns the buttons in list order, not in the order they were chosen.
     */
    public ArrayList<MainMenuButton> getSelectedMainMenuButtones()
    {
        ArrayList<MainMenuButton> mnbs=new ArrayList<>();
        int i;
        for(i=0;i<mMapMainMenuButton.size();i++)
        {
            MainMenuButton mb=mMapMainMenuButton.get(i);
            if(mb.selected!=true) continue;
            mnbs.add(mb);
        }

        return mnbs;
    }





    /**
     * Reloads the saved state and discards any toggles made since the last save.
     */
    public void InitSetupMainButton(Context context)
    {
        LoadSelectedMainMenuButton(context);
    }

    public MainMenuButton getButton(int num)
    {
        return mMapMainMenuButton.get(num);
    }

    public  MainMenuButton getButton(MainMenuButton.MAIN_BUTTON_TYPE a_type)
    {
        int i;
        for(i=0;i<mMapMainMenuButton.size();i++)
        {
            MainMenuButton mb=mMapMainMenuButton.get(i);
            if(mb.type!=a_type) continue;

            return mb;
        }

        // Reached only when no button in the list has this type.
        return null;
    }
    protected int countSelectedMainmenuButtones()
    {
        int count=0,i;
        for(i=0;i<mMapMainMenuButton.size();i++)
        {
            MainMenuButton mb=mMapMainMenuButton.get(i);
            if(mb.selected!=true) continue;
            count++;
        }
        return count;
    }

    /**
     * a_type must be in the list, because the result of getButton is dereferenced without a check.
     * The method returns false only when selecting a new button would go past six.
     */
    public boolean SetSelectButton(MainMenuButton.MAIN_BUTTON_TYPE a_type)
    {
        MainMenuButton mb=getButton(a_type);
        if(mb.selected) // 이미 선택된거를 선택하면, 해제함
        {
            mb.selected=false;
            return true;
        }

        // 새로 선택하는 경우
        if(countSelectedMainmenuButtones()>=MAX_SEL_MMB) return false;  // 그런데 MAX수를 넘었으면 안됨.

        mb.selected=true;
        return true;
    }
    public boolean SaveSeupMainButton(Context context)
    {
        // SetSelectButton never lets the count go above six, so this check in effect requires
        // exactly six.
        if(countSelectedMainmenuButtones()<MAX_SEL_MMB) return false;   // 적어도 MAX수이상 선택되어야 저장 가능

        int i;
        int nselect=0;
        for(i=0;i<mMapMainMenuButton.size();i++)
        {
            MainMenuButton mb=mMapMainMenuButton.get(i);
            if(mb.selected!=true) continue;
            // Slots are filled in list order; for example, buttons selected at positions 0, 2, 3,
            // 7, 9 and 14 are saved as KEY_MMB0=0 through KEY_MMB5=14.
            LocalStorage.push(String.format ("%s%d",KEY_MMB,nselect++),i,context);
        }
        return true;
    }


}
