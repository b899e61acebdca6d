/*
 * Shows the server's trouble code history for the user's vehicle one page at a time, with a "more"
 * button and an empty-state box for when nothing comes back. The host activity calls
 * resetCurrentPage and then requestSelectReportList, which requests the page held in
 * currentPageNo. The callback stores the returned page counters and posts setData to the main
 * thread, which replaces the rows and toggles the button and the empty box. onClick advances
 * currentPageNo and repeats the request. The Bluetooth callbacks from the base fragment are empty,
 * so vehicle events do not change this screen.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.DTCHistroyAdapter;
import com.tormefen.global.mykia.service.customer.Base.BTBaseFragment;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.NestedScrollViewEx;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.DTCInfo;
import com.tormefen.global.mykia.service.customer.model.PageDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class FragmentDTCHistory extends BTBaseFragment implements View.OnClickListener {
    private NestedScrollViewEx nestedScrollviewEx;
    private RecyclerView recyclerView;
    private DTCHistroyAdapter adapter;
    private BoxNoResult boxNoResult;
    private ImageView btnMore;

    /**
     * Bound to the main looper so network callbacks can post list and visibility changes onto the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Backing list handed to the adapter in initCtrls; the adapter's clear and addAll decide what
     * the list shows.
     */
    private List<DTCInfo> dtcResultList = new ArrayList<>();

    /**
     * Page counters are 1-based and are overwritten from each response's page data.
     */
    private int currentPageNo = 1;
    private int totalPageNo = 1;

    @Override
    protected void onSendBTModuleCheck(Context context, Intent intent) {

    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo info) {

    }

    @Override
    protected void onSendReadVINNumber(Context context, Intent intent) {

    }

    @Override
    protected void onSendBluetoothList(Context context, Intent intent) {

    }

    @Override
    protected void onSendRecoveryVersionCheck(Context context, Intent intent) {

    }

    @Override
    protected void onSendRecoveryUpdate(Context context, Intent intent) {

    }

    @Override
    protected void onSendDriveInfo(DriveInfo info) {

    }

    @Override
    protected void onSendDriveEtcInfo(ETCInfo info) {

    }

    @Override
    protected void onSendBluetoothState(String type) {

    }

    @Override
    protected void onSendFCSInfo(List<DiagResult> diagResultList) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dtc_history,container,false);

        initCtrls(view);

        // Starts with the list area visible and the no-result box hidden until the first response
        // decides between them.
        showEmptyLayout(false);

        return view;
    }

    private void initCtrls(View view) {
        nestedScrollviewEx = (NestedScrollViewEx) view.findViewById(R.id.nestedScrollviewEx);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        adapter = new DTCHistroyAdapter(context, null, dtcResultList);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        boxNoResult = view.findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.GONE);

        btnMore =  view.findViewById(R.id.btnMore);
        // Stays hidden until a response reports more pages than the current one.
        btnMore.setVisibility(View.GONE);
        btnMore.setOnClickListener(this);

    }

    private void showEmptyLayout(boolean isEmpty) {
        if(isEmpty) {
            boxNoResult.setVisibility(View.VISIBLE);
            nestedScrollviewEx.setVisibility(View.GONE);
        } else {
            boxNoResult.setVisibility(View.GONE);
            nestedScrollviewEx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty stored VIN returns at once, with no dialog and no change to the list. Callers must
     * set currentPageNo first: resetCurrentPage for page 1, or onClick for the next page.
     */
    public void requestSelectReportList() {
        String userVin = GlobalValues.getInstance().getUserVin();
        if(userVin.isEmpty()) {
            return;
        }

        ((BaseNavigationActivity)getActivity()).showProgressDlg();

        RetrofitClient.getInstance().create().getDtcReport(userPreference.getUserAccessToken(),String.valueOf(currentPageNo), userVin).enqueue(new RetrofitCallback<APIS_RESULT<DTCInfo, PageDataInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<DTCInfo, PageDataInfo> response) {
                // A null activity means the fragment is detached, so the response is dropped
                // without touching any views.
                if(getActivity() == null) {
                    return;
                }
                ((BaseNavigationActivity)getActivity()).hideProgressDlg();

                List<DTCInfo> dtcInfoList = response.getLIST_DATA();

                PageDataInfo pageInfo = response.getPAGE_DATA();
                // The counters are updated before setData runs, so the more-button check sees this
                // response's paging. Without page data the previous counters stay.
                if(!ObjectUtils.isEmpty(pageInfo)){
                    totalPageNo = pageInfo.getLastPageNo();
                    currentPageNo = pageInfo.getCurrentPageNo();
                }

                handler.post(new Runnable() {
                    public void run() {
                        setData(dtcInfoList);
                    }
                });
            }

            @Override
            protected void onFail(String statusCode, String message) {
                if(getActivity() == null) {
                    return;
                }
                ((BaseNavigationActivity)getActivity()).hideProgressDlg();

                handler.post(new Runnable() {
                    public void run() {
                        // Passing null clears the rows and, since the adapter is then empty,
                        // switches to the no-result box before the error popup.
                        setData(null);
                        if(getActivity() != null) {
                            ((BaseNavigationActivity)getActivity()).showFailPopup(message);
                        }
                    }
                });
            }
        });
    }


    /**
     * Each call replaces the rows instead of appending, so only the latest page is shown. For
     * example, page 2 of 3 shows the more button, and once page 3 arrives the button is hidden.
     */
    private void setData(List<DTCInfo> dataList) {
        if(adapter != null){
            adapter.clear();
        }

        if( dataList != null && dataList.size() > 0){
            adapter.addAll(dataList);
            adapter.notifyDataSetChanged();
        }

        if(currentPageNo < totalPageNo){
            btnMore.setVisibility(View.VISIBLE);
        }
        else {
            btnMore.setVisibility(View.GONE);
        }
        // Emptiness is judged from the adapter after the update, so a null or empty page shows the
        // no-result box.
        if(adapter.getItemCount() >0 ) {
            showEmptyLayout(false);
        } else {
            showEmptyLayout(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnMore:
                // Keeps the counter from going past the last page if the button is tapped again
                // before it is hidden.
                if(currentPageNo < totalPageNo) {
                    currentPageNo ++;
                    requestSelectReportList();
                }


                break;
        }
    }

    /**
     * totalPageNo is left unchanged here; the next response's page data replaces it.
     */
    public void resetCurrentPage(){
        currentPageNo = 1;

        if(adapter != null){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
