/*
 * Shows one fixed message from the msg_vehicleAlertUnusual string, with an OK button that closes
 * the screen. The OK label comes from KSALanguagePack, and closing first sets the OPT_NONE
 * transition type.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

public class FCSNotifyActivity extends BaseNavigationActivity {

    private TextView tvTitle;
    private TextView tvOk;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvOk:
                    // The transition type is set before finish so that it is already in place when
                    // the activity closes.
                    setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
                    FCSNotifyActivity.this.finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcs_notify);
        initView();
    }

    private void initView() {

        tvTitle = findViewById(R.id.tvTitle);

        tvOk = findViewById(R.id.tvOk);
        tvOk.setOnClickListener(onClickListener);
        tvOk.setText(KSALanguagePack.getString("btn.ok"));

        String notify_title = getString(R.string.msg_vehicleAlertUnusual);
        // Every ordinary space becomes a no-break space, so the TextView does not wrap lines at
        // word gaps; e.g. "a b c" stays on one line unless it has to break inside a word.
        notify_title = notify_title.replace(" ","\u00A0");
        tvTitle.setText(notify_title);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        // On API level O the request is ignored; other levels pass it through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
