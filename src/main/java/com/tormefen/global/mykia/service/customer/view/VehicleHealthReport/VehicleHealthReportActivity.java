/*
 * Shows a paged list of monthly vehicle health reports for the user's VIN and opens a detail
 * screen when a row is tapped. onCreate builds the views and then requests page 1. Each response
 * updates the page counters from the server's page data, appends its rows to the adapter, and
 * refreshes the More button and the empty box. The More button raises currentPageNo and requests
 * the next page, so rows pile up across pages, and a failed request steps the counter back. The
 * VIN comes from globalValues and the access token from userPreference, both inherited from the
 * base activity.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.DTCMonthlyHistroyAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.NestedScrollViewEx;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.PageDataInfo;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthReportInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VehicleHealthReportActivity extends BaseNavigationActivity {
    /**
     * Set to this activity in onCreate before initView runs, because the adapter and the Retrofit
     * callback are both built with it.
     */
    private Context context;

    private NestedScrollViewEx nestedScrollviewEx;
    private ImageButton btnMore;
    private RecyclerView recyclerView;
    private DTCMonthlyHistroyAdapter adapter;
    private BoxNoResult boxNoResult;

    // DTC 조회내역 정보 ArrayList
    private List<VehicleHealthReportInfo> dtcResultList = new ArrayList<>();
    /**
     * 1-based number of the page last asked for. More raises it, a response overwrites it with the
     * server's page number, and a failure steps it back, never below 1.
     */
    private int currentPageNo = 1;
    /**
     * Last page number reported by the server. It starts at 1, so currentPageNo < totalPageNo is
     * false and More stays hidden until a response reports more pages.
     */
    private int totalPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_health_report);
        context = this;

        initView();
        showNoRegModuleDlg();

        // Runs after initView because setData uses btnMore, adapter, recyclerView and boxNoResult,
        // which initView assigns.
        requestSelectReportList();
    }

    private void initView() {
        nestedScrollviewEx = (NestedScrollViewEx) findViewById(R.id.nestedScrollviewEx);

        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        // The listener's topbarView case handles this click and opens RoadsideAssistActivity.
        topbarView.setOnClickListenerRSA(onClickListener);

        BottombarView bottombarView = (BottombarView) findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        btnMore = findViewById(R.id.btnMore);
        // Stays hidden until setData sees a page after the current one.
        btnMore.setVisibility(View.GONE);
        btnMore.setOnClickListener(onClickListener);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Created once; later pages are added through adapter.addAll instead of replacing the
        // adapter, so earlier pages stay on screen.
        adapter = new DTCMonthlyHistroyAdapter(context, adapterListener, dtcResultList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        boxNoResult = (BoxNoResult) findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.GONE);

        topbarView.setTitle(KSALanguagePack.getString("itm.tMonthlyPattern"));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topbarView:  // TopbarView RSA 버튼 클릭 시
                    Intent intent = new Intent(VehicleHealthReportActivity.this, RoadsideAssistActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btnMore:
                    // 다음 페이지 조회
                    if(currentPageNo < totalPageNo){
                        // The guard stops paging past the end. For example, at page 2 of 3 this
                        // requests page 3, and at page 3 of 3 the click does nothing.
                        currentPageNo++;
                        requestSelectReportList();
                    }
                    break;
            }
        }
    };
    // 조회내역 리스트 클릭 이벤트 처리 Listener *****************************************************************************
    DTCMonthlyHistroyAdapter.AdapterListener adapterListener = new DTCMonthlyHistroyAdapter.AdapterListener() {
        @Override
        public void itemClickListener(View view, int position, VehicleHealthReportInfo info) {
            // Reads the row from the adapter by position, then passes it to the detail screen.
            VehicleHealthReportInfo selectInfo = adapter.get(position);

            Log.d("DKLog", "adapterListener Clicked " + position);

            // 페이지 이동
            Intent intent = new Intent(VehicleHealthReportActivity.this, VehicleHealthReportDetailActivity.class);
            // The key and type must match the detail screen, which reads
            // getSerializableExtra("data") and casts it to VehicleHealthReportInfo.
            intent.putExtra("data", selectInfo);
            startActivity(intent);
        }
    };


    /**
     * 조회내역 리스트 조회 요청
     */
    private void requestSelectReportList() {
        final String userVin = globalValues.getUserVin();
        // With no VIN, nothing is requested and no progress dialog appears. Both btnMore and
        // boxNoResult stay GONE, as initView left them.
        if (userVin.isEmpty()) return;

        showProgressDlg();
        // The page number is sent as a string, for example "2" after one press of More.
        Call<APIS_RESULT<VehicleHealthReportInfo, PageDataInfo>> call = retrofitClient.create().getMonthlyReport(userPreference.getUserAccessToken(), String.valueOf(currentPageNo), userVin);
        call.enqueue(new RetrofitCallback<APIS_RESULT<VehicleHealthReportInfo, PageDataInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<VehicleHealthReportInfo, PageDataInfo> result) {
                hideProgressDlg();

                PageDataInfo pageDataInfo = result.getPAGE_DATA();
                // When the page data is empty, both counters keep their previous values. After
                // More, currentPageNo stays at the raised number.
                if (!ObjectUtils.isEmpty(pageDataInfo)) {
                    totalPageNo = pageDataInfo.getLastPageNo(); // 마지막 페이지번호
                    // The server's page number replaces the local one, so the next More continues
                    // from the page that was actually returned.
                    currentPageNo = pageDataInfo.getCurrentPageNo();    // 조회된 페이지번호
                }

                List<VehicleHealthReportInfo> list = result.getLIST_DATA();
                setData(list);
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                hideProgressDlg();
                // On failure nothing is added and the requested page is given back, so the More
                // button and the empty box are refreshed from the restored counters and rows.
                if (currentPageNo > 1) currentPageNo--;
                setData(null);
            }

            @Override
            public void onFailure(Call<APIS_RESULT<VehicleHealthReportInfo, PageDataInfo>> call, Throwable t) {
                super.onFailure(call, t);
                // This path calls super and steps the page back, but it does not call setData, so
                // the More button and the empty box keep their last state.
                if (currentPageNo > 1) currentPageNo--;
            }
        });
    }

    /*
     * 서버 응답 데이터를 화면에 처리
     */
    private void setData(List<VehicleHealthReportInfo> list) {
        // 전체 데이터 설정
        if (list != null && list.size() > 0) {
            // Appends to the rows already shown, so a second page follows the first instead of
            // replacing it.
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }

        // 다음 페이지가 있을 때만 더보기 버튼 표시
        if(currentPageNo < totalPageNo){
            // For example, page 1 of 3 shows More, and page 3 of 3 hides it.
            btnMore.setVisibility(View.VISIBLE);
        }else{
            btnMore.setVisibility(View.GONE);
        }

        // adapter 데이터의 개수가 0 일 경우 데이터 없음 박스 표시
        if (adapter.getItemCount() > 0) {
            // Checks every accumulated row, not only this response, so rows from earlier pages
            // stay visible after an empty or failed later page.
            boxNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            boxNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
