/*
 * Shows the detail of one monthly report picked on the list screen. The chosen
 * VehicleHealthReportInfo arrives as the "data" extra. initView places five fragments without
 * data, and then, only if the extra was present, a single request sends the VIN from
 * userPreference and the report's CREATEDT. The VehicleHealthDetailInfo that comes back is split
 * by setData among the VI, DR, DI and MyDriving fragments. A failed request shows a popup and
 * leaves the fragments empty.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthDetailInfo;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthReportInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import retrofit2.Call;

public class VehicleHealthReportDetailActivity extends BaseNavigationActivity {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    private TextView tvPrevious;

    /**
     * The report passed from the list screen. It stays null when the intent or the extra is
     * missing, and then no detail request is made.
     */
    private VehicleHealthReportInfo list_data;
    private VIFragment viFragment;
    private DiagnosisItemsFragment diagnosisItemsFragment;
    private DRFragment drFragment;
    private DIFragment diFragment;
    private MyDrivingFragment myDrivingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_health_report_detail);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            // The cast matches what VehicleHealthReportActivity puts under "data".
            list_data = (VehicleHealthReportInfo) intent.getSerializableExtra("data");
        }

        initView();

        // The report's CREATEDT picks which month's detail to load. The null check also guarantees
        // list_data is set by the time setData reads it again.
        if(list_data != null) requestSelectReportDetail(userPreference.getUserVin(), list_data.getCREATEDT(), "");
    }

    private void initView() {
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(onClickListener);

        BottombarView bottombarView = (BottombarView) findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        // 주요 Fragment 생성
        // Each fragment starts without data and goes into its own container, fg1 to fg5, in place
        // of any restored after a recreation. setData fills them once the response arrives.
        viFragment = VIFragment.newInstance(null, true);
        FragmentTransaction viTransaction = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in fg1, for example one restored after recreation,
        // and puts this fresh instance there. The same pattern follows for fg2 to fg5.
        viTransaction.replace(R.id.fg1, viFragment);
        viTransaction.commit();

        diagnosisItemsFragment = DiagnosisItemsFragment.newInstance(null, true);
        FragmentTransaction diagnosisItemsTransaction = getSupportFragmentManager().beginTransaction();
        diagnosisItemsTransaction.replace(R.id.fg2, diagnosisItemsFragment);
        diagnosisItemsTransaction.commit();

        drFragment = DRFragment.newInstance(null, true);
        FragmentTransaction drTransaction = getSupportFragmentManager().beginTransaction();
        drTransaction.replace(R.id.fg3, drFragment);
        drTransaction.commit();

        diFragment = DIFragment.newInstance(null, true);
        FragmentTransaction diTransaction = getSupportFragmentManager().beginTransaction();
        diTransaction.replace(R.id.fg4, diFragment);
        diTransaction.commit();

        myDrivingFragment = MyDrivingFragment.newInstance(null, true);
        FragmentTransaction myDrivingTransaction = getSupportFragmentManager().beginTransaction();
        myDrivingTransaction.replace(R.id.fg5, myDrivingFragment);
        myDrivingTransaction.commit();

        // 이전화면 버튼 설정
        tvPrevious = findViewById(R.id.tvPrevious);
        tvPrevious.setOnClickListener(onClickListener);


        topbarView.setTitle(KSALanguagePack.getString("itm.tMonthlyPattern"));

        // The label comes from the same language pack as the title.
        tvPrevious.setText(KSALanguagePack.getString("btn.Previous"));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topbarView:
                    Intent intent = new Intent(VehicleHealthReportDetailActivity.this, RoadsideAssistActivity.class);
                    startActivity(intent);
                    break;

                case R.id.tvPrevious:
                    // Previous behaves the same as the system back button.
                    onBackPressed();
                    break;
            }
        }
    };


    /**
     * 지정한 월의 보고서 상세 조회 요청
     *
     * @param vin
     * @param createDate
     * @param requestType
     */
    private void requestSelectReportDetail(String vin, String createDate, String requestType) {
        showProgressDlg();
        // The call takes vin and createDate from the arguments and sends an empty string and "km"
        // in fixed positions; requestType is not passed on.
        Call<APIS_RESULT<Object, VehicleHealthDetailInfo>> call = retrofitClient.create().getVehicleHealthReportDetail(userPreference.getUserAccessToken(), vin, createDate, "", "km");
        call.enqueue(new RetrofitCallback<APIS_RESULT<Object, VehicleHealthDetailInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, VehicleHealthDetailInfo> result) {
                hideProgressDlg();
                // The detail arrives in the PAGE_DATA slot. The list slot is typed Object and is
                // not read here.
                VehicleHealthDetailInfo data = result.getPAGE_DATA();
                setData(data);
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                hideProgressDlg();
                // Only the server's message is shown; the fragments keep their empty state.
                showFailPopup(errorMsg);
            }
        });
    }

    /**
     * API 응답 데이터를 화면에 바인딩
     *
     * @param data
     */
    private void setData(VehicleHealthDetailInfo data) {
        // VI gets the whole response, and the others get their own parts. DI and MyDriving also
        // get the distributor unit, and MyDriving gets the report's CREATEDT.
        viFragment.setData(data);
        drFragment.setData(data.getDiagnosis());
        diFragment.setData(data.getDriving(), data.getDistributorUnit());
        myDrivingFragment.setData(data.getDrivingchart(), data.getDistributorUnit(), list_data.getCREATEDT());
    }
}
