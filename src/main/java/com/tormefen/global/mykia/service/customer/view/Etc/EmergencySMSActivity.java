/*
 * Counts down sixteen seconds on screen, then sends the device's position for the user's vehicle
 * to the server and closes. BaseMapActivity delivers locations to onUpdateLastLocation and
 * onUpdateLocation, which fill the shared lat and lon strings that reqEmergencySMS sends when the
 * timer finishes. Cancel stops the timer and closes without sending. onDestroy also cancels the
 * timer, so a screen that has been left cannot reach onFinish.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.utils.ToastManager;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;

import java.util.Locale;

public class EmergencySMSActivity extends BaseMapActivity {

    private Context context;

    private String lat;
    private String lon;

    private ConstraintLayout clview2;
    private TextView tvTitle;
    private ImageView ivLoading;
    private TextView tvNumber;
    private TextView tvCancel;

    int sum = 0;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvCancel:
                    cancelCountDownTimer();
                    setOverridePendingTransitionType(BaseNavigationActivity.OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
                    EmergencySMSActivity.this.finish();      //화면 종료
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_sms);
        context = this;
        initView();
    }


    private void initView() {

        clview2 = findViewById(R.id.clview2);
        ivLoading = findViewById(R.id.ivLoading);
        tvTitle = findViewById(R.id.tvTitle);
        tvNumber = findViewById(R.id.tvNumber);
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(onClickListener);

        Glide.with(context).asGif().load(R.drawable.loading).into(ivLoading);

        // The timer starts here before any location may have arrived; the last known location
        // stands in until the first fix, and lat and lon stay null only without either.
        countDownTimer.start();

    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    /**
     * On API level O the orientation request is dropped; on every other level it passes to the
     * superclass.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        cancelCountDownTimer();
        super.onDestroy();
    }

    @Override
    protected void onUpdateLocation(Location location) {
        // Updates stop after the first fix, so this is the only fresh location used, and it
        // overwrites any last-known values whether lat was set or not.
        stopRequestUpadates();
        Log.d("DKLog", String.format(Locale.US, "lat = %f lon = %f", location.getLatitude(), location.getLongitude()));
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
        ToastManager.showToast(context, String.format(Locale.US, "lat = %f lon = %f", location.getLatitude(), location.getLongitude()));
    }

    @Override
    protected void onUpdateLastLocation(Location location) {
        // Last-known coordinates are taken only while lat is still null, so they never replace a
        // fix from onUpdateLocation.
        if (lat == null) {
            lat = String.valueOf(location.getLatitude());
            lon = String.valueOf(location.getLongitude());
        }
    }

    /**
     * Sixteen seconds in total with one-second ticks; the label shows the whole seconds left.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(16000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining whole seconds into hours, minutes and seconds, e.g. 9500 ms
            // left gives edatef 9, hour 0, minutes 0, sec 9, logged as 00:00:09. Only sec reaches
            // the label, which is enough because the total stays under one minute.
            int edatef = (int) (millisUntilFinished / 1000);
            int hour = edatef / (60 * 60);
            int hour_temp = hour * (60 * 60);
            int minutes = (edatef - hour_temp) / 60;
            int minutes_temp = minutes * 60;
            int sec = edatef - hour_temp - minutes_temp;
            String minu = String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", sec);
            Log.d("DKLog", "onTickTIME : " + minu);
            tvNumber.setText(String.valueOf(sec));
        }

        @Override
        public void onFinish() {
            // The position is sent before finishing; the request is enqueued, so its callback may
            // run after the activity has closed, and it only logs.
            reqEmergencySMS();
            setOverridePendingTransitionType(BaseNavigationActivity.OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
            EmergencySMSActivity.this.finish();
        }
    };


    private void cancelCountDownTimer() {
        // Called from both Cancel and onDestroy, so it also runs after the timer has already
        // finished or been cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    private void reqEmergencySMS() {

        String vin = userPreference.getUserVin();

        // lat and lon go as the strings built from Location values, together with the VIN from
        // userPreference and the access token.
        retrofitClient.create().updateEmergencyPosition(userPreference.getUserAccessToken(), vin, lat, lon).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {

            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                Log.d("DKLog", "[EmergencySMSActivity] send success");
            }

            @Override
            protected void onFail(String statusCode, String msg) {
                Log.d("DKLog", "[EmergencySMSActivity] send failed");
            }
        });
    }
}
