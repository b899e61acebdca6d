/*
 * Shows vehicle identity details (model name, VIN and odometer) under localized headings.
 * onCreateView caches the views and sets the title and the model and VIN labels from
 * KSALanguagePack. setData copies the values from a VehicleHealthDetailInfo. setData must follow
 * onCreateView and needs getVehicle() to return a non-null object, since each line dereferences
 * it.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthDetailInfo;

import java.util.ArrayList;
import java.util.Locale;

public class VIFragment extends BaseFragment {
    private Context context;
    private TextView tvTitle;
    private LinearLayout llModel;
    private TextView tv1,tv2,tv3;
    private TextView tvModel,tvVIN,tvOdoMeter;

    public static VIFragment newInstance(ArrayList<String> issueReferenceGroupList, boolean isInter) {
        VIFragment fragment = new VIFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_vi_layout, container, false);
        llModel = rootView.findViewById(R.id.llModel);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        tv3 = rootView.findViewById(R.id.tv3);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvModel = rootView.findViewById(R.id.tvModel);
        tvVIN = rootView.findViewById(R.id.tvVIN);
        tvOdoMeter = rootView.findViewById(R.id.tvOdoMeter);
        tvTitle.setText(KSALanguagePack.getString("m.monthlyReportDetail.VI"));
        tv1.setText(KSALanguagePack.getString("m.monthlyReportDetail.Model"));
        tv2.setText(KSALanguagePack.getString("m.monthlyReportDetail.VIN"));
        return rootView;
    }

    public void setData(VehicleHealthDetailInfo vehicleHealthDetailInfo) {
        // Model name and VIN are copied to their views exactly as stored on the vehicle record.
        tvModel.setText(vehicleHealthDetailInfo.getVehicle().getVehicleLocalName());
        tvVIN.setText(vehicleHealthDetailInfo.getVehicle().getVinnum());

        String odoMeter;

        // When ObjectUtils.isEmpty reports no odometer reading, the row shows 0 with the unit.
        // Otherwise the reading is printed through %s; for example, reading 15230 with unit "km"
        // gives "15230 km".
        if (ObjectUtils.isEmpty(vehicleHealthDetailInfo.getVehicle().getOdo())) {
            odoMeter = String.format(Locale.US,"0 %s",vehicleHealthDetailInfo.getDistributorUnit() );
        } else {
            odoMeter = String.format(Locale.US,"%s %s",vehicleHealthDetailInfo.getVehicle().getOdo(), vehicleHealthDetailInfo.getDistributorUnit());
        }
        tvOdoMeter.setText(odoMeter);

    }
}
