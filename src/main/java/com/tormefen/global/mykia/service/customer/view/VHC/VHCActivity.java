/*
 * Lists VHC records for a chosen vehicle, ten per page. onCreate calls initCtrls to bind the views
 * and an adapter over vhcList, then initData shows the model and plate and requests page 1.
 * btnMore asks for the next page while currentPageNo < totalPageNo and appends it. Picking another
 * vehicle in VehicleListDlg resets to page 1, clears the adapter and fetches again. userVin,
 * currentPageNo, totalPageNo and mSelectedUserVINIndex are state shared by these paths. The page
 * counters are overwritten by the server's page data and stepped back when a later page fails to
 * load. Tapping a row opens VHCDetailActivity with that row and the current VIN.
 */
package com.tormefen.global.mykia.service.customer.view.VHC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_USER_VIN_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_VHC_INFO;
import com.tormefen.global.mykia.service.customer.Adapters.VHCHistoryAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.VehicleListDlg;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.VHCListDataInfo;
import com.tormefen.global.mykia.service.customer.model.VHCPageDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class VHCActivity extends BaseNavigationActivity implements View.OnClickListener {
    private Context             context;

    TextView                    mtvCar;
    TextView                    mtvVin;
    ListView                    mlistView;
    List<AS_VHC_INFO>           mtempList;
    List<AS_USER_VIN_INFO>      mVinList;
    /**
     * Index of the vehicle chosen in the dialog; it starts at 0, is passed to the dialog on each
     * show, and makes reselecting the same entry a no-op.
     */
    int                         mSelectedUserVINIndex           = 0;

    private String userVin ;
    private RecyclerView                rcvVhcHistory;
    private BoxNoResult                 boxNoResult;
    private ImageButton                 btnMore;
    private List<VHCListDataInfo>       vhcList                 = new ArrayList<>();
    private VHCHistoryAdapter           vhcHistoryAdapter;

    /**
     * One-based page counters. totalPageNo starts at 1, so More stays hidden until a response
     * reports further pages.
     */
    private int currentPageNo = 1;
    private int totalPageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vhc);

        context = this;
        initCtrls();
        initData();
    }

    void initCtrls() {
        TopbarView topbarView      = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        boxNoResult            = findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.INVISIBLE);

        mtvCar             = findViewById(R.id.tvCar);
        mtvVin             = findViewById(R.id.tvVin);

        mlistView          = findViewById(R.id.listView);

        findViewById(R.id.btnSelCar).setOnClickListener(this);

        btnMore                = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        // Stays hidden until setData finds that more pages exist.
        btnMore.setVisibility(View.GONE);

        rcvVhcHistory          = findViewById(R.id.rcvVhcHistory);

        vhcHistoryAdapter = new VHCHistoryAdapter(context, adapterListener, vhcList);
        rcvVhcHistory.setLayoutManager(new LinearLayoutManager(this));
        rcvVhcHistory.setAdapter(vhcHistoryAdapter);
    }

    void initData() {


        // The model name comes from the stored VHC login info and is set before the early return
        // below, so it shows even when no active vehicle exists.
        mtvCar.setText(userPreference.getVhcLoginInfo().userVinModelNm);

        userVin = userPreference.getUserVin();

        // Without an active vehicle neither the plate nor the list is requested.
        if(ObjectUtils.isEmpty(globalValues.getActiveVehicleInfo())) { return; }

        // Locale.US keeps the formatting independent of the device locale; a plate "12AB" is shown
        // as "(12AB)".
        mtvVin.setText(String.format(Locale.US, "(%s)", globalValues.getActiveVehicleInfo().getUserLicensePlate()));

        reqVehicleList();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnSelCar) {
            showVinListDlg();
        } else if (id == R.id.btnMore) {
            // Stops requests past the last page: on page 3 of 3 the tap does nothing. The counter
            // is raised before the call because reqVehicleList reads it, and a failed load rolls
            // it back.
            if (currentPageNo < totalPageNo) {
                currentPageNo++;
                reqVehicleList();
            }
        }
    }


    VehicleListDlg.selectListener vinSelectListener = new VehicleListDlg.selectListener() {
        @Override
        public void onSelect(int index, OwnVehicleInfo info) {

            if(ObjectUtils.isEmpty(info)) { return; }

            // Reselecting the current vehicle returns here, so its loaded pages are not cleared
            // and fetched again.
            if(mSelectedUserVINIndex == index) { return; }


            mSelectedUserVINIndex = index;

            mtvCar.setText(info.getUserVinModelNm());

            String license = info.getUserLicensePlate();

            // Parentheses are added only around a non-empty plate; a null or empty plate is set as
            // it is.
            if (!ObjectUtils.isEmpty(license)) {
                mtvVin.setText("(" + license + ")");
            } else {
                mtvVin.setText(license);
            }

            userVin = info.getUserVin();
            // Resetting the page and clearing the adapter stops the new vehicle's rows from being
            // appended after the old vehicle's rows.
            currentPageNo = 1;
            vhcHistoryAdapter.clear();
            vhcHistoryAdapter.notifyDataSetChanged();
            reqVehicleList();
        }

        @Override
        public void onCancel() {

        }
    };

    void showVinListDlg() {
        VehicleListDlg      vinListDlg = new VehicleListDlg(context, mSelectedUserVINIndex, vinSelectListener);
        vinListDlg.show();
    }

    private void reqVehicleList() {
        // With no VIN no request is made, and the list and counters stay unchanged.
        if (ObjectUtils.isEmpty(userVin)) {
            return;
        }
        // Captures the page this call is for, so the callbacks can tell whether currentPageNo has
        // moved since, for example after a vehicle switch reset it to 1.
        final int requestedPageNo = currentPageNo;
        // Page number and page size ("10") are sent as strings.
        Call<APIS_RESULT<VHCListDataInfo, VHCPageDataInfo>> call    = RetrofitClient.getInstance().create().getVHCList(userPreference.getUserAccessToken(), userVin, String.valueOf(currentPageNo),"10");
        call.enqueue(new RetrofitCallback<APIS_RESULT<VHCListDataInfo, VHCPageDataInfo>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<VHCListDataInfo, VHCPageDataInfo> result) {
                List<VHCListDataInfo> list_DATA = result.getLIST_DATA();
                VHCPageDataInfo page_DATA = result.getPAGE_DATA();

                hideAllProgressDlg();

                // Server values override the local counters; when page data is missing, the
                // locally advanced currentPageNo stays.
                if (!ObjectUtils.isEmpty(page_DATA)) {
                    totalPageNo = page_DATA.getLastPageNo();
                    currentPageNo = page_DATA.getCurrentPageNo();
                }
                setData(list_DATA, page_DATA);
            }

            @Override
            protected void onFail(String code, String message) {
                hideAllProgressDlg();
                // Example: More raises the page from 2 to 3, and the request for 3 fails;
                // currentPageNo is still 3, so it drops back to 2 and the next tap asks for page 3
                // again. If a vehicle switch has already reset it to 1, the equality check leaves
                // it alone.
                if (requestedPageNo > 1 && currentPageNo == requestedPageNo) { currentPageNo = requestedPageNo - 1; }

                showFailPopup(message);
                // Shows the empty box and hides the recycler even when earlier pages were already
                // loaded.
                showEmptyLayout(true);
            }

            @Override
            public void onFailure(Call<APIS_RESULT<VHCListDataInfo, VHCPageDataInfo>> call, Throwable t) {
                super.onFailure(call, t);
                // Same rollback on a transport failure. If the superclass also routes to onFail,
                // the second check does nothing, because currentPageNo no longer equals
                // requestedPageNo.
                if (requestedPageNo > 1 && currentPageNo == requestedPageNo) { currentPageNo = requestedPageNo - 1; }
            }
        });
    }

    private void setData(List<VHCListDataInfo> serviceHistoryList, VHCPageDataInfo pageListInfo) {
        // Appends, so pages build up; rows are cleared only when the vehicle changes.
        vhcHistoryAdapter.addAll(serviceHistoryList);
        vhcHistoryAdapter.notifyDataSetChanged();

        // Example: on page 1 of 3 More is visible; on page 3 of 3 it is hidden.
        if (currentPageNo < totalPageNo) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }

        // The empty state depends on the total rows held, not on this page alone, so an empty
        // later page keeps earlier rows visible.
        if (vhcHistoryAdapter.getItemCount() > 0) {
            showEmptyLayout(false);
        } else {
            showEmptyLayout(true);
        }
    }

    private void showEmptyLayout(boolean bShow) {
        if (bShow) {
            boxNoResult.setVisibility(View.VISIBLE);
            rcvVhcHistory.setVisibility(View.INVISIBLE);
        } else {
            boxNoResult.setVisibility(View.GONE);
            rcvVhcHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialised before onCreate runs, so initCtrls passes a non-null listener to the adapter.
     */
    private VHCHistoryAdapter.AdapterListener adapterListener = new VHCHistoryAdapter.AdapterListener() {
        @Override
        public void itemClickListener(View v, int index, VHCListDataInfo vhcData) {

            if (ObjectUtils.isEmpty(vhcData)) { return; }

            Intent intent = new Intent(context, VHCDetailActivity.class);
            intent.putExtra("data" , vhcData);
            // This is the VIN of the currently selected vehicle, which after a switch can differ
            // from the one stored in preferences.
            intent.putExtra("vin" , userVin);
            context.startActivity(intent);

        }
    };
}
