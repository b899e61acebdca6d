/*
 * Shows four driving statistics (maximum speed, maximum distance, average speed and average
 * distance) as label and value rows. onCreateView inflates the layout, caches the TextViews and
 * fills the labels from KSALanguagePack. setData later writes formatted values into the value
 * views. setData dereferences the views cached in onCreateView, so it must be called only after
 * the view has been created.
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
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthDetailInfo;

import java.util.ArrayList;
import java.util.Locale;

public class DIFragment extends BaseFragment {
    private Context context;
    private TextView tvTitle;
    private LinearLayout ll1, ll2, ll3,ll4;
    private TextView tv1, tv2, tv3, tv4;
    private TextView tvMaxSpeed,tvMaxDistance,tvAveSpeed,tvAveDistance;



    public static DIFragment newInstance(ArrayList<String> issueReferenceGroupList, boolean isInter) {
        DIFragment fragment = new DIFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_di_layout, container, false);
        // The view fields are assigned here and nowhere else in the class, so they stay null until
        // onCreateView has run.
        ll4 = rootView.findViewById(R.id.ll4);
        tv4 = rootView.findViewById(R.id.tv4);
        ll3 = rootView.findViewById(R.id.ll3);
        tv3 = rootView.findViewById(R.id.tv3);
        ll2 = rootView.findViewById(R.id.ll2);
        tv2 = rootView.findViewById(R.id.tv2);
        ll1 = rootView.findViewById(R.id.ll1);
        tv1 = rootView.findViewById(R.id.tv1);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvMaxSpeed = rootView.findViewById(R.id.tvMaxSpeed);
        tvMaxDistance = rootView.findViewById(R.id.tvMaxDistance);
        tvAveSpeed= rootView.findViewById(R.id.tvAveSpeed);
        tvAveDistance = rootView.findViewById(R.id.tvAveDistance);
        // Label texts are looked up in KSALanguagePack by these keys; the average speed row (tv3)
        // uses the monthly report speed key.
        tvTitle.setText(KSALanguagePack.getString("m.monthlyReportDetail.DI"));
        tv1.setText(KSALanguagePack.getString("item.MaximumSpeed"));
        tv2.setText(KSALanguagePack.getString("item.MaximumDistance"));
        tv3.setText(KSALanguagePack.getString("m.monthlyReportDetail.speed"));
        tv4.setText(KSALanguagePack.getString("item.AverageDistance"));

        return rootView;
    }

    /**
     * Every value is formatted with Locale.US, so the decimal separator is a dot whatever the
     * device locale. The same distributorUnit serves as the distance unit, and with a "/h" suffix
     * as the speed unit. Example: unit "km" and average distance 12.345 give "12.3 km".
     */
    public void setData(VehicleHealthDetailInfo.Driving driving,String distributorUnit) {
        // Max speed uses %s, so it is printed exactly as the getter returns it, without the
        // one-decimal rounding the other three values get. Example: 120 gives "120 km/h".
        String maxspeed = String.format(Locale.US,"%s %s/h",driving.getMaxspeed(),distributorUnit);
        tvMaxSpeed.setText(maxspeed);
        // A %.1f conversion needs a floating-point argument; a getter returning another type makes
        // String.format throw IllegalFormatConversionException at runtime.
        String maxdistance = String.format(Locale.US,"%.1f %s",driving.getMaximumdistance(),distributorUnit);
        tvMaxDistance.setText(maxdistance);
        String avgspeed = String.format(Locale.US,"%.1f %s/h",driving.getAvgspeed(),distributorUnit);
        tvAveSpeed.setText(avgspeed);
        String avgDistance = String.format(Locale.US,"%.1f %s",driving.getAvgdistance(),distributorUnit);
        tvAveDistance.setText(avgDistance);
    }
}
