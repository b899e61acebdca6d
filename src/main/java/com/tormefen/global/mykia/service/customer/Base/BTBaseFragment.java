/*
 * Abstract base fragment for screens that handle Bluetooth, module, recovery, vehicle and
 * diagnosis events. onAttach stores the context and gets the shared GlobalValues and the user and
 * module preferences from the application, so these fields are null until the fragment is
 * attached. Subclasses must implement every abstract handler below. The Intent-based handlers
 * receive a Context and an Intent, and the others receive vehicle data as model objects.
 */
package com.tormefen.global.mykia.service.customer.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.preference.ModulePreference;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;

import java.util.List;

public abstract class BTBaseFragment extends Fragment {
    protected Context context;
    protected GlobalValues globalValues;
    protected UserPreference userPreference;
    protected ModulePreference modulePreference;

    /**************************************************************************************************
     ANDROID LIFE CYCLE
     **************************************************************************************************/
    /** ON ATTACH */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for subclasses; nothing here clears it after detach.
        this.context = context;

        /** SET GLOBAL VALUES */
        globalValues = GlobalValues.getInstance();
        userPreference = ExtendApplication.getInstance().getUserPreference();
        modulePreference = ExtendApplication.getInstance().getModulePreference();

    }





    /** ANDROID LIFE CYCLE - ON MOBILE SCREEN */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** ANDROID LIFE CYCLE - OFF MOBILE SCREEN */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** ANDROID LIFE CYCLE - CREATE VIEW */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Delegates to Fragment's default, so subclasses override this to supply their own layout.
        return super.onCreateView(inflater, container, savedInstanceState) ;

    }



    /**
     * Handlers for the Bluetooth device list and for a state given as a String.
     */
    protected abstract void onSendBluetoothList(Context context, Intent intent);
    protected abstract void onSendBluetoothState(String state);

    protected abstract void onSendBTModuleCheck(Context context, Intent intent);

    protected abstract void onSendRecoveryVersionCheck(Context context, Intent intent);
    protected abstract void onSendRecoveryUpdate(Context context, Intent intent);

    /**
     * Handlers for vehicle state, drive and other drive data, which arrive as model objects.
     */
    protected abstract void onSendVehicleStateInfo(VehicleStateInfo vehicle_state_info1);
    protected abstract void onSendDriveInfo(DriveInfo drive_info1);
    protected abstract void onSendDriveEtcInfo(ETCInfo etc_info1);
    protected abstract void onSendReadVINNumber(Context context, Intent intent);


    /**
     * Receives a list of diagnostic results.
     */
    protected abstract void onSendFCSInfo(List<DiagResult> fcs_info_st1);
}
