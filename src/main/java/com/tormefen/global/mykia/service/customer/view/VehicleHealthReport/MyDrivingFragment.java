/*
 * Shows four month-over-month comparisons (speed, trip distance, rapid acceleration and hard
 * braking), each in a MonthGraph. onCreateView finds the graphs and sets their titles. setData
 * takes a Drivingchart, captions both bars of every graph with the previous and current month
 * derived from createdOn, and feeds each graph its previous-month and current-month figures.
 * setData relies on the graphs cached by onCreateView.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthDetailInfo;

import java.util.ArrayList;
import java.util.Locale;

public class MyDrivingFragment extends BaseFragment {

    private Context context;
    private MonthGraph graphSpeed, graphFuel, grathRapid, graphBreak;

    public static MyDrivingFragment newInstance(ArrayList<String> issueReferenceGroupList, boolean isInter) {

        MyDrivingFragment fragment = new MyDrivingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_mydriving_layout, container, false);
        graphSpeed = rootView.findViewById(R.id.graphSpeed);
        graphFuel = rootView.findViewById(R.id.graphFuel);
        grathRapid = rootView.findViewById(R.id.grathRapid);
        graphBreak = rootView.findViewById(R.id.graphBreak);
        graphSpeed.setTitle(KSALanguagePack.getString("m.monthlyReportDetail.speed"));
        graphFuel.setTitle(getString(R.string.text_total_trip_distance));
        // The distance graph's unit is fixed to "km" here and again in setData, independent of the
        // distributorUnit passed to setData.
        graphFuel.setDistributorUnit("km");
        grathRapid.setTitle(KSALanguagePack.getString("itm.rapidAcceleration"));
        graphBreak.setTitle(KSALanguagePack.getString("m.monthlyReportDetail.braking"));

        return rootView;
    }

    public void setData(VehicleHealthDetailInfo.Drivingchart driving, String distributorUnit,String createdOn) {
        // getLastThisMonth must return at least two strings: index 0 is the previous month and
        // index 1 is this month. A shorter list throws IndexOutOfBoundsException.
        ArrayList<String> arrMonth = ZDateUtils.getLastThisMonth(createdOn);
        String mBefore1monnth = arrMonth.get(0);
        String mThisMonth = arrMonth.get(1);

        // The speed unit gains a "/h" suffix, so "km" becomes "km/h"; only the speed graph
        // receives this reassigned value.
        distributorUnit = String.format(Locale.US,"%s/h",distributorUnit);
        graphSpeed.setDistributorUnit(distributorUnit);
        double nXReferenceValue = Math.round(driving.getBefSpeed()*100)/100;
        double nGrayValue       = Math.round(driving.getAvgspeed() * 100.0)/100;
        // Both calls receive the pair (previous, current). setPersent01 scales the previous value
        // by the current one and setPersent02 does the reverse, so whichever month is larger fills
        // its bar.
        graphSpeed.setPersent01(nXReferenceValue, nGrayValue);
        graphSpeed.setPersent02(nXReferenceValue, nGrayValue);
        graphSpeed.setLable(mBefore1monnth, mThisMonth);

        graphFuel.setDistributorUnit("km");
        // Distance labels use one decimal place, for example "123.4 km", while the other three
        // graphs print whole numbers.
        graphFuel.setUsePoint();
        double nXReferenceValue2 =  (driving.getBefDistance() * 100.0)/100.0;
        double nGrayValue2       =  (driving.getSumdistance() * 100.0)/100.0;
        graphFuel.setPersent01(nXReferenceValue2, nGrayValue2);
        graphFuel.setPersent02(nXReferenceValue2, nGrayValue2);
        graphFuel.setLable(mBefore1monnth, mThisMonth);

        double nXReferenceValue3 = Math.round(driving.getBefRapid()*100)/100;
        double nGrayValue3       = Math.round(driving.getSumrapid()*100)/100;

        // The unit is set from the previous count before bar 1's label is written, and from the
        // current count before bar 2's label. Each label therefore gets "Time" or "Times" for its
        // own value; for example, 1 and 3 give "1 Time" and "3 Times".
        setUint(nXReferenceValue3,grathRapid);
        grathRapid.setPersent01(nXReferenceValue3, nGrayValue3);
        setUint(nGrayValue3,grathRapid);
        grathRapid.setPersent02(nXReferenceValue3, nGrayValue3);
        grathRapid.setLable(mBefore1monnth, mThisMonth);

        double nXReferenceValue4 = Math.round(driving.getBefHardbraking()*100)/100;
        double nGrayValue4       = Math.round(driving.getSumhardbraking()*100)/100;

        setUint(nXReferenceValue4,graphBreak);
        graphBreak.setPersent01(nXReferenceValue4, nGrayValue4);
        setUint(nGrayValue4,graphBreak);
        graphBreak.setPersent02(nXReferenceValue4, nGrayValue4);
        graphBreak.setLable(mBefore1monnth, mThisMonth);
    }

    /**
     * Only values above 1.0 get the plural; 1, 0 and negatives get "Time".
     */
    private void setUint(double value,MonthGraph graph) {
        if(value > 1.0)
            graph.setDistributorUnit("Times");
        else
            graph.setDistributorUnit("Time");
    }
}
