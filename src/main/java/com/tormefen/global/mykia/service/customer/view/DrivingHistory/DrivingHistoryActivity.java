/*
 * Shows the current vehicle's stored drive history as a paged list, ten entries per page, read
 * from DBUtils by vin. getData counts the entries, works out the page count and loads page one;
 * the more button then appends one page per tap until the last page. Each loaded page passes
 * through convertAddress, which resolves start and end addresses on a worker thread, writes them
 * back to the DB and redraws the list. Tapping a row opens the detail screen for a result whose
 * start and end text replaces that row's. The row menu offers delete, which removes the entry from
 * the DB and then from the adapter.
 */
package com.tormefen.global.mykia.service.customer.view.DrivingHistory;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.Adapters.DrivingHistoryAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ActionSheetDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.DBUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DrivingHistoryActivity extends BaseNavigationActivity {
    private Context context;
    private String vin;

    private List<DriveHistoryModel> itemList = new ArrayList<>();
    private DrivingHistoryAdapter drivingHistoryAdapter;
    private RecyclerView recyclerView;
    private BoxNoResult boxNoResult;
    private LinearLayout llContents;
    private Geocoder geocoder;

    private ImageButton btnMore;
    /**
     * One-based page index of the last page loaded; it only grows, since the more button
     * pre-increments it before each query.
     */
    private int curPage = 1;
    /**
     * Stays 0 until getData runs, so the more button does nothing before then.
     */
    private int totalPage = 0;
    private final int ITEM_LIMIT = 10;

    /**
     * Labels for the row action sheet; the key is passed back as resId, so key 1 ("Delete") is
     * what the delete branch below switches on.
     */
    private LinkedHashMap<Integer, String> dlgMap = new LinkedHashMap<>();
    private final int RETURN_CODE = 998;
    /**
     * Index of the row last opened in the detail screen; -1 means none, and onActivityResult
     * ignores results until a row has been tapped.
     */
    private int clickedPosition = -1;

    DrivingHistoryAdapter.DrivingHistoryAdapterListener adapterListener = new DrivingHistoryAdapter.DrivingHistoryAdapterListener() {
        @Override
        public void itemClickListener(View view, int position) {
            // The adapter reports which child view was tapped: the row's icon button opens the
            // action sheet, and the row body opens the detail screen.
            switch (view.getId()) {
                case R.id.ivButton:
                    showActionDlg(actionSheetDlgListener, dlgMap, position);
                    break;

                case R.id.layoutDrivingHistory:
                    DriveHistoryModel detail = drivingHistoryAdapter.get(position);
                    if (detail != null) {
                        clickedPosition = position;

                        Intent intent = new Intent(DrivingHistoryActivity.this, DrivingHistoryDetailActivity.class);
                        // The row is handed over as a Gson JSON string under "data", and the
                        // result comes back to onActivityResult under RETURN_CODE.
                        intent.putExtra("data", new Gson().toJson(detail));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        DrivingHistoryActivity.this.startActivityForResult(intent, RETURN_CODE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMore:
                    // 현재 page < 마지막 page 일 때만 로드
                    if (totalPage > 0 && curPage < totalPage) {
                        // load data
                        List<DriveHistoryModel> result = DBUtils.getInstance().getDriveHistoryList(vin, ++curPage, ITEM_LIMIT);

                        // Because curPage was already incremented, an empty result still advances
                        // the page, and the more-button visibility is then left unchanged.
                        if (result.size() > 0) {
                            List<DriveHistoryModel> list = convertAddress(result);
                            drivingHistoryAdapter.addAll(list);
                            drivingHistoryAdapter.notifyDataSetChanged();
                            shwoMore();
                        }
                    }
                    break;

                // Registered through setOnClickListenerRSA, so taps on the top bar's
                // roadside-assist control arrive here with the top bar's id.
                case R.id.topbarView:
                    Intent intent = new Intent(DrivingHistoryActivity.this, RoadsideAssistActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    ActionSheetDialog.ActionSheetDlgListener actionSheetDlgListener = new ActionSheetDialog.ActionSheetDlgListener() {
        @Override
        public void itemClickListener(View view, int position, int resId) {
            switch (resId) {
                // 1 is the "Delete" key from dlgMap; -999 is handled as a plain dismiss, and any
                // other value leaves the sheet open.
                case 1:
                    showDeletePopup(position);
                    hideActionDlg();
                    break;

                case -999:
                    hideActionDlg();
                    break;
            }
        }
    };

    //----------------------------------------------------------------------------------------------
    // System Override Method
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_driving_history);

        // vin stays null when globalValues is absent, and it is still passed to the DB queries
        // below.
        if (globalValues != null) {
            vin = globalValues.getUserVin();
        }

        geocoder = new Geocoder(this);

        initView();

        showNoRegModuleDlg();

        // Filled before getData so the action sheet has its single entry by the time rows can be
        // tapped.
        dlgMap.put(1, "Delete");

        getData();
    }

    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(onClickListener);

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(onClickListener);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created here with the initial empty list; getData and the more button
        // then add to it through addAll.
        drivingHistoryAdapter = new DrivingHistoryAdapter(context, adapterListener, itemList);
        recyclerView.setAdapter(drivingHistoryAdapter);

        llContents = findViewById(R.id.llContents);
        boxNoResult = findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.GONE);
    }

    private void showEmptyLayout(boolean isShow) {
        if (isShow) {
            boxNoResult.setVisibility(View.VISIBLE);
            llContents.setVisibility(View.GONE);
        }
        else {
            boxNoResult.setVisibility(View.GONE);
            llContents.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: 25 stored entries give 25 % 10 = 5, so 25 / 10 + 1 = 3 pages; 20 entries give
     * exactly 2, and 0 entries give 0, which skips the load.
     */
    private void getData() {
        int totalCnt = DBUtils.getInstance().getDriveHistoryCount(vin);
        // 전체 page 수
        if ((totalCnt%ITEM_LIMIT) == 0) {
            totalPage = totalCnt / ITEM_LIMIT;
        }
        else {
            totalPage = (totalCnt / ITEM_LIMIT) + 1;
        }
        Log.d("DKLog", String.format(Locale.US, "[DrivingHistory] getData ===> totalCnt %d / vin = %s", totalCnt, vin));
        if (totalPage > 0) {
            itemList = DBUtils.getInstance().getDriveHistoryList(vin, curPage, ITEM_LIMIT);
            itemList = convertAddress(itemList);
            drivingHistoryAdapter.addAll(itemList);
            drivingHistoryAdapter.notifyDataSetChanged();
        }

        // With no pages, itemList is still the empty field list, so the no-result box is shown
        // instead of the contents.
        if (ObjectUtils.isEmpty(itemList)) {
            showEmptyLayout(true);
        }
        else {
            showEmptyLayout(false);
        }

        // Run after loading so the button appears only while unread pages remain.
        shwoMore();
    }

    private List<DriveHistoryModel> convertAddress(List<DriveHistoryModel> list) {
        // Each entry's start and end values are resolved through CommonUtils.getAddress, and the
        // raw stored value is kept when that yields nothing. The resolved text is written back to
        // the DB by key, so a later read returns the converted form. The lookups block, so the
        // loop runs on a worker thread while the progress dialog shows; the entries are changed
        // in place and the list is redrawn when it ends.
        if (list.size() > 0) {
            showProgressDlg();
            // The list is returned before this thread finishes, so the adapter first shows the raw
            // values, and the notify posted at the end redraws rows once the entries have been
            // changed in place.
            new Thread(() -> {
                for (int i=0; i < list.size(); i++) {
                    DriveHistoryModel model = list.get(i);

                    String start = CommonUtils.getAddress(context, model.getStartAddress());
                    if (ObjectUtils.isEmpty(start)) start = model.getStartAddress();
                    model.setStartAddress(start);

                    String end = CommonUtils.getAddress(context, model.getEndAddress());
                    if (ObjectUtils.isEmpty(end)) end = model.getEndAddress();
                    model.setEndAddress(end);
                    // Saving the resolved text by key means later page loads read the converted
                    // addresses, not the stored raw ones.
                    DBUtils.getInstance().updateAddress(model.getKey(), start, end);

                    list.set(i, model);
                }
                // Adapter changes and dialog dismissal must happen on the main thread, so both are
                // posted back from the worker.
                runOnUiThread(() -> {
                    drivingHistoryAdapter.notifyDataSetChanged();
                    hideProgressDlg();
                });
            }).start();
        }

        return list;
    }

    private void shwoMore () {
        // Example: with 3 pages, the button shows after pages 1 and 2 and is hidden once curPage
        // reaches 3.
        if (totalPage > curPage) {
            btnMore.setVisibility(View.VISIBLE);
        }
        else {
            btnMore.setVisibility(View.GONE);
        }
    }

    private void showDeletePopup(int selectPos) {
        CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.TWO_BTN, "Are you sure you want to delete?", new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                // selectPos is the position captured when the action sheet opened, so it refers to
                // the row as it stood at that moment.
                String key = drivingHistoryAdapter.get(selectPos).getKey();
                if (key != null && !key.isEmpty()) {
                    int ret = DBUtils.getInstance().deleteDriveHistory(key);
                    // The row is dropped from the adapter only when the DB reports exactly one
                    // deleted entry; any other count leaves the list untouched.
                    if (ret == 1) {
                        // The adapter removal is posted 300 ms later on a Handler; the page
                        // counters and the empty layout are not recomputed after a delete.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drivingHistoryAdapter.delete(selectPos);
                                drivingHistoryAdapter.notifyDataSetChanged();
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dlg.show();
    }

    //----------------------------------------------------------------------------------------------
    // Activity Override Method
    //----------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Ignores results that arrive before any row has been opened, since there is no position
        // to update.
        if(clickedPosition < 0)
            return;

        if(requestCode == RETURN_CODE && resultCode == RESULT_OK) {
            // Missing "start" or "end" extras fall back to empty strings, which then replace the
            // row's addresses.
            String start = intent.getExtras().getString("start", "");
            String end = intent.getExtras().getString("end", "");

            DriveHistoryModel dm = drivingHistoryAdapter.get(clickedPosition);
            dm.setStartAddress(start);
            dm.setEndAddress(end);
            drivingHistoryAdapter.set(clickedPosition, dm);
            // Only the one changed row is redrawn here, unlike the full redraws used after loading
            // and deleting.
            drivingHistoryAdapter.notifyItemChanged(clickedPosition);
        }
    }
}
