/*
 * Shows a titled diagnosis-items panel. Its title and subtitle are set once in onCreateView from
 * KSALanguagePack strings. Three row containers and their text views are looked up from the
 * inflated layout and kept in fields; text is written only to the title and subtitle here.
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

import java.util.ArrayList;

public class DiagnosisItemsFragment extends BaseFragment {
    private Context context;
    private TextView tvTitle, tvSubTitle;
    private LinearLayout ll1,ll2,ll3;
    private TextView ll1tv1,ll1tv2,ll1tv3,ll2tv1,ll2tv2,ll2tv3,ll3tv1,ll3tv2;


    public static DiagnosisItemsFragment newInstance(ArrayList<String> issueReferenceGroupList, boolean isInter) {

        DiagnosisItemsFragment fragment = new DiagnosisItemsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        // All findViewById lookups depend on these ids existing in fragment_diagnosis_layout; a
        // missing id yields null, and the setText calls below would then throw.
        View rootView = inflater.inflate(R.layout.fragment_diagnosis_layout, container, false);

        ll3tv2 = rootView.findViewById(R.id.ll3tv2);
        ll3tv1 = rootView.findViewById(R.id.ll3tv1);
        ll2tv3 = rootView.findViewById(R.id.ll2tv3);
        ll2tv2 = rootView.findViewById(R.id.ll2tv2);
        ll2tv1 = rootView.findViewById(R.id.ll2tv1);
        ll1tv3 = rootView.findViewById(R.id.ll1tv3);
        ll1tv2 = rootView.findViewById(R.id.ll1tv2);
        ll1tv1 = rootView.findViewById(R.id.ll1tv1);
        ll3 = rootView.findViewById(R.id.ll3);
        ll2 = rootView.findViewById(R.id.ll2);
        ll1 = rootView.findViewById(R.id.ll1);
        tvSubTitle= rootView.findViewById(R.id.tvSubTitle);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(KSALanguagePack.getString("m.monthlyReportDetail.item"));
        // The subtitle is the localized label, a space and the literal count "8". Example: label
        // "Diagnosed items" gives "Diagnosed items 8". The default locale is used, which does not
        // affect two %s strings.
        String item = String.format("%s %s",KSALanguagePack.getString("itm.numofDiagnosedItm"),"8");
        tvSubTitle.setText(item);
        return rootView;
    }

    public void setData() {

    }
}
