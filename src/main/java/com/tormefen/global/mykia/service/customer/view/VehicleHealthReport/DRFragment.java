/*
 * Shows up to eight entries from a list of JSON elements in eight fixed TextViews. onCreateView
 * caches the views. setData parses each element, reads its "system" string and writes it to the
 * view that matches the element's position in the list. setData must run after onCreateView, since
 * it writes to the cached views.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DRFragment extends BaseFragment {
    private Context context;
    private TextView tvTitle;
    private TextView tvDr1,tvDr2,tvDr3,tvDr4,tvDr5,tvDr6,tvDr7,tvDr8;

    public static DRFragment newInstance(ArrayList<String> issueReferenceGroupList, boolean isInter) {

        DRFragment fragment = new DRFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_dr_layout, container, false);

        tvDr1 = rootView.findViewById(R.id.tvDr1);
        tvDr2 = rootView.findViewById(R.id.tvDr2);
        tvDr3 = rootView.findViewById(R.id.tvDr3);
        tvDr4 = rootView.findViewById(R.id.tvDr4);
        tvDr5 = rootView.findViewById(R.id.tvDr5);
        tvDr6 = rootView.findViewById(R.id.tvDr6);
        tvDr7 = rootView.findViewById(R.id.tvDr7);
        tvDr8 = rootView.findViewById(R.id.tvDr8);
        tvTitle = rootView.findViewById(R.id.tvTitle);

        return rootView;
    }

    /**
     * Returns at once when ObjectUtils.isEmpty reports the list empty, leaving every view with its
     * inflated text.
     */
    public void setData(List<JsonElement> listDTC) {
        if (ObjectUtils.isEmpty(listDTC))
            return;

        for(int i =0 ;i < listDTC.size() ;i++) {
            String system = null;
            JSONObject jsonObject = null;
            try {
                // Each Gson element is turned back into JSON text and reparsed with org.json. An
                // element that is not a JSON object, or an object without a "system" key, throws
                // JSONException here.
                jsonObject = new JSONObject(listDTC.get(i).toString());
                system = jsonObject.getString("system");
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad element is logged and skipped, and its slot keeps its text; it is not
                // filled by the next element. Example: if element 1 fails, tvDr2 is unchanged and
                // element 2 still goes to tvDr3.
                continue;
            }

            // The loop index picks the view, so positions 0 to 7 map to tvDr1 to tvDr8. Elements
            // at index 8 or later match no case and are not shown.
            switch (i) {
                case 0 :
                    tvDr1.setText(system);
                    break;
                case 1 :
                    tvDr2.setText(system);
                    break;
                case 2 :
                    tvDr3.setText(system);
                    break;
                case 3 :
                    tvDr4.setText(system);
                    break;
                case 4 :
                    tvDr5.setText(system);
                    break;
                case 5 :
                    tvDr6.setText(system);
                    break;
                case 6 :
                    tvDr7.setText(system);
                    break;
                case 7 :
                    tvDr8.setText(system);
                    break;
            }
        }
    }
}
