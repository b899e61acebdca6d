/*
 * Shows the details of one vehicle health check: the header fields come from the list entry passed
 * in the launching Intent, and a network request fetches the checked items and a document URL.
 * onCreate reads the "data" and "vin" extras. initView then binds the views, fills the header
 * through setInspection and calls reqVHCDetail. That request's success callback hands the response
 * to setData, which replaces the list rows and keeps the detail that the PDF button later reads.
 * The previous button goes back, and the PDF button opens the stored document URL in an external
 * viewer.
 */
package com.tormefen.global.mykia.service.customer.view.VHC;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.VHCItemAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.NestedScrollViewEx;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VHCDetailInfo;
import com.tormefen.global.mykia.service.customer.model.VHCListDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class VHCDetailActivity extends BaseNavigationActivity {
    private BottombarView bottombarView;
    private ConstraintLayout clImageInspection;
    private ConstraintLayout clInspection;
    private TextView tvRemarkVal;
    private TextView tvRemark;
    private TextView tvAdvisorVal;
    private TextView tvAdvisor;
    private TextView tvDealerVal;
    private TextView tvDealer;
    private TextView tvOdoVal;
    private TextView tvOdo;
    private TextView tvModelVal;
    private TextView tvModel;
    private TextView tvVINVal;
    private TextView tvVIN;
    private TextView tvRequestTypeVal;
    private TextView tvRequestType;
    private TextView tvRequestDateVal;
    private TextView tvRequestDate;
    private TextView tvInspection;
    private Button btnPrevious;
    private RecyclerView rcvVhcItem;
    private LinearLayout llVhcItem;
    private TextView tvCheckedStatus;
    private TextView tvCheckedItem;
    private TextView tvVHCItem;
    private TopbarView topbarView;
    private NestedScrollViewEx nestedScrollviewEx;
    private String confirm;
    private Context context;
    private int curIdx = 0;
    private VHCItemAdapter vhcItemAdapter;
    /**
     * Starts as an empty instance, not null, and is replaced only by setData when a response
     * carries items; the PDF click handler reads its document URL.
     */
    private VHCDetailInfo vhcDetailInfo = new VHCDetailInfo();
    private int repairImgIdx = 0;
    private Button btnPdf;
    private boolean isCompleteConfrim = false;
    private VHCListDataInfo vhcListDataInfo;
    private String userVin;
    /**
     * Handed to the adapter when it is built; later rows are changed through the adapter's clear
     * and addAll calls.
     */
    private List<VHCDetailInfo.EvhItems> itemLis = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vhc_detail);
        context = this;
        Intent intent = getIntent();

        // Without extras both fields stay null, so setInspection and reqVHCDetail both return
        // early and the screen keeps its empty header and list.
        if(intent.getExtras()!=null){
            // The cast throws ClassCastException if the "data" extra holds some other Serializable
            // type.
            vhcListDataInfo = (VHCListDataInfo)intent.getSerializableExtra("data");
            userVin = intent.getStringExtra("vin");
        }

        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * activity_vhc_detail layout.
     */
    private void initView() {
        TopbarView  topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        BottombarView bottombarView = (BottombarView) findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);
        this.bottombarView = (BottombarView) findViewById(R.id.bottombarView);

        clImageInspection = (ConstraintLayout) findViewById(R.id.clImageInspection);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        rcvVhcItem = (RecyclerView) findViewById(R.id.rcvVhcItem);
        llVhcItem = (LinearLayout) findViewById(R.id.llVhcItem);
        tvCheckedStatus = (TextView) findViewById(R.id.tvCheckedStatus);
        tvCheckedItem = (TextView) findViewById(R.id.tvCheckedItem);
        tvVHCItem = (TextView) findViewById(R.id.tvVHCItem);
        clInspection = (ConstraintLayout) findViewById(R.id.clInspection);
        tvRemarkVal = (TextView) findViewById(R.id.tvRemarkVal);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvAdvisorVal = (TextView) findViewById(R.id.tvAdvisorVal);
        tvAdvisor = (TextView) findViewById(R.id.tvAdvisor);
        tvDealerVal = (TextView) findViewById(R.id.tvDealerVal);
        tvDealer = (TextView) findViewById(R.id.tvDealer);
        tvOdoVal = (TextView) findViewById(R.id.tvOdoVal);
        tvOdo = (TextView) findViewById(R.id.tvOdo);
        tvModelVal = (TextView) findViewById(R.id.tvModelVal);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvVINVal = (TextView) findViewById(R.id.tvVINVal);
        tvVIN = (TextView) findViewById(R.id.tvVIN);
        tvRequestTypeVal = (TextView) findViewById(R.id.tvRequestTypeVal);
        tvRequestType = (TextView) findViewById(R.id.tvRequestType);
        tvRequestDateVal = (TextView) findViewById(R.id.tvRequestDateVal);
        tvRequestDate = (TextView) findViewById(R.id.tvRequestDate);
        tvInspection = (TextView) findViewById(R.id.tvInspection);
        this.topbarView = (TopbarView) findViewById(R.id.topbarView);
        this.nestedScrollviewEx = (NestedScrollViewEx) findViewById(R.id.nestedScrollviewEx);
        btnPdf = (Button) findViewById(R.id.btnPdf);
        btnPdf.setOnClickListener(onClickListener);

        // The adapter is attached before reqVHCDetail runs, so setData always has an adapter to
        // fill when the response arrives.
        vhcItemAdapter = new VHCItemAdapter(context, null,itemLis);
        rcvVhcItem.setLayoutManager(new LinearLayoutManager(this));
        rcvVhcItem.setAdapter(vhcItemAdapter);
        btnPrevious.setOnClickListener(onClickListener);

        // The header is filled right away from the passed list entry, without waiting for the
        // network, and reqVHCDetail then loads the item list.
        setInspection(vhcListDataInfo);
        reqVHCDetail();
    }

    /**
     * Sends a request only when the list entry, its RO number and the VIN all pass
     * ObjectUtils.isEmpty; if any is missing, no dialog is shown and the list stays empty.
     */
    private void reqVHCDetail() {
        if(ObjectUtils.isEmpty(vhcListDataInfo)){
            return;
        }
        String evhNo = vhcListDataInfo.getRepmRoNo();

        if(ObjectUtils.isEmpty(evhNo) || ObjectUtils.isEmpty(userVin)){
            return;
        }

        // Shown only after the guards pass; each of the two callbacks below hides it again.
        showProgressDlg();

        // The call sends the access token, the RO number and the VIN. The detail comes back as the
        // PAGE_DATA part of APIS_RESULT.
        RetrofitClient.getInstance().create().getVHCDetail(userPreference.getUserAccessToken(),evhNo,userVin)
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, VHCDetailInfo>>(context) {

                    @Override
                    protected void onSuccess(APIS_RESULT<Object, VHCDetailInfo> resultObj) {
                        hideAllProgressDlg();
                        VHCDetailInfo detailInfo = resultObj.getPAGE_DATA();
                        setData(detailInfo);
                    }

                    @Override
                    protected void onFail(String status, String message) {
                        // A failure only closes the dialog: no message is shown, and the list
                        // keeps whatever rows it had.
                        hideAllProgressDlg();

                    }
                });
    }

    /**
     * Copies the list entry's fields into the header TextViews; an empty entry leaves every field
     * unchanged.
     */
    private void setInspection(VHCListDataInfo vhcListDataInfo) {

        if(ObjectUtils.isEmpty(vhcListDataInfo)){
            return;
        }

        String date = vhcListDataInfo.getRepmRoDtime();
        if(!ObjectUtils.isEmpty(date)){
            // Dots are stripped before ZDateUtils converts the text to its DD_MMM_YYYY format; an
            // empty date skips both steps and is set as it is.
            date = date.replace(".", "");
            date = ZDateUtils.getConvertFormat(date, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);
        }
        tvRequestDateVal.setText(date);
        tvRequestTypeVal.setText(vhcListDataInfo.getRepmWorkType());
        tvVINVal.setText(vhcListDataInfo.getRepmVin());
        tvModelVal.setText(vhcListDataInfo.getRepmModel());
        // The mileage is turned into text, formatted by CommonUtils.getCommaText and given a " km"
        // suffix before it is shown.
        String odo = String.valueOf(vhcListDataInfo.getRepmMilg());
        if(ObjectUtils.isEmpty(odo)){
            odo = "0";
        }
        odo = CommonUtils.getCommaText(odo);
        odo = odo + " km";
        tvOdoVal.setText(odo);
        tvDealerVal.setText(vhcListDataInfo.getRepmDlrNm());
        tvAdvisorVal.setText(vhcListDataInfo.getRepmAdvisor());
        tvRemarkVal.setText(vhcListDataInfo.getRepmRemark());
    }



    /**
     * A null detail or an empty item list is ignored, so the previous rows and the previously
     * stored detail (and its PDF URL) stay in place.
     */
    private void setData(VHCDetailInfo vhcDetailInfo) {

        if(ObjectUtils.isEmpty(vhcDetailInfo) || ObjectUtils.isEmpty(vhcDetailInfo.getEvhItems()) || vhcDetailInfo.getEvhItems().size() <= 0) {
            return;
        }

        this.vhcDetailInfo = vhcDetailInfo;

        // All rows are replaced rather than appended, and notifyDataSetChanged then redraws the
        // whole list.
        vhcItemAdapter.clear();
        vhcItemAdapter.addAll(vhcDetailInfo.getEvhItems());
        vhcItemAdapter.notifyDataSetChanged();
    }

    /**
     * An empty URL only shows a toast; otherwise an ACTION_VIEW Intent with the application/pdf
     * type is sent, and if no installed app can handle it the ActivityNotFoundException is caught
     * and reported by another toast.
     */
    public void openPDF(String pdfUrl){
        if(ObjectUtils.isEmpty(pdfUrl)){
            Toast.makeText(this, "There are no data", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
            // setFlags replaces any flags the Intent already had with FLAG_ACTIVITY_CLEAR_TOP
            // alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                Toast.makeText(this, "There are No PDF viewer", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * One listener serves both btnPrevious and btnPdf and tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPrevious:
                    onBackPressed();
                    break;
                case R.id.btnPdf:
                    // Before a successful response this is still the initial empty detail, so
                    // openPDF receives that object's URL.
                    if(!ObjectUtils.isEmpty(vhcDetailInfo)){
                        openPDF(vhcDetailInfo.getEvhDocUrl());
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
