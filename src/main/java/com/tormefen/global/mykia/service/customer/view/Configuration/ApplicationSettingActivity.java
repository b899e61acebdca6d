/*
 * Screen that shows the two push switches from SettingPreference and sends both values to the
 * server whenever either one is clicked. A progress dialog covers the request. Success writes both
 * values to the preferences. Failure resets both switches from the preferences and shows the
 * server message. Preferences therefore change only after the server has accepted the values.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

/**
 * App settings: push messages and emergency-assist pushes on/off (sent to the server, then kept in
 * SettingPreference, which FMService reads) and the entry to the main menu setting.
 */
public class ApplicationSettingActivity extends BaseNavigationActivity {

    private Switch swPush;
    private Switch swEmergencyPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_setting);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("m_mnu_AppSetting"));

        swPush = findViewById(R.id.swPush);
        swPush.setText(KSALanguagePack.getString("mnu.menuPushMessage"));
        // The switches start from the stored values, which reflect the last state the server
        // accepted.
        swPush.setChecked(settingPreference.getPush());
        // Click (not checked-change) listeners, so resetting a switch after a failure sends nothing.
        swPush.setOnClickListener(v -> requestPushYn());

        swEmergencyPush = findViewById(R.id.swEmergencyPush);
        swEmergencyPush.setText(KSALanguagePack.getString("mnu_menuEmergencyAssist"));
        swEmergencyPush.setChecked(settingPreference.getEmergencyPush());
        swEmergencyPush.setOnClickListener(v -> requestPushYn());

        TextView tvMenuSetting = findViewById(R.id.tvMenuSetting);
        tvMenuSetting.setText(KSALanguagePack.getString("m.emergency.setting"));
        tvMenuSetting.setOnClickListener(v -> startActivity(new Intent(this, MainSettingActivity.class)));
    }

    private void requestPushYn() {
        // Both switches are read and sent together, so a click on one also sends the other's
        // current value.
        final boolean isPush = swPush.isChecked();
        final boolean isEmergencyPush = swEmergencyPush.isChecked();
        showProgressDlg();
        RetrofitClient.getInstance().create().requestPushYn(userPreference.getUserAccessToken(), userPreference.getUserId(),
                isPush ? "Y" : "N", isEmergencyPush ? "Y" : "N")
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> result) {
                        hideProgressDlg();
                        // Only here are the preferences updated, so they always hold the last
                        // values the server accepted.
                        settingPreference.setPush(isPush);
                        settingPreference.setEmergencyPush(isEmergencyPush);
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideProgressDlg();
                        // The click has already flipped the switch; resetting from the preferences
                        // undoes it. Example: push stored as on, the user turns it off, the call
                        // fails, and the switch returns to on.
                        swPush.setChecked(settingPreference.getPush());
                        swEmergencyPush.setChecked(settingPreference.getEmergencyPush());
                        showFailPopup(message);
                    }
                });
    }
}
