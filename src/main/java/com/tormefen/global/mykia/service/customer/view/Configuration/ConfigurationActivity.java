/*
 * Settings hub whose rows are each set up by initMenu with a language-pack label, a target
 * activity and a flag for whether login is needed. The guest check happens when a row is clicked,
 * so rows that need an account show a login prompt to guests instead of opening their screen.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

/**
 * Settings hub with the same entries as the CONFIGURATION group of the side menu. It stays in the
 * stack so that the module registration flow can return here with GotoActivity.
 */
public class ConfigurationActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("mnu_menuConfiguration"));

        // The last argument marks entries that need an account: profile, car, connectivity and app
        // settings; version and guide open for guests too.
        initMenu(R.id.tvMyProfile, "m_myAccount_myProfile", MyProfileActivity.class, true);
        initMenu(R.id.tvMyCar, "item_appointment_myCar", MyCarActivity.class, true);
        initMenu(R.id.tvMyConnectivity, "mnu.menuConnectivity", MyConnectivityActivity.class, true);
        initMenu(R.id.tvAppSetting, "m_mnu_AppSetting", ApplicationSettingActivity.class, true);
        initMenu(R.id.tvAppVersion, "itm_appVersion", KSAVersionActivity.class, false);
        initMenu(R.id.tvUserGuide, "mnu_menuUserGuide", GuideActivity.class, false);
    }

    /**
     * Entries that need an account show the login prompt to guests, as the side menu does.
     */
    private void initMenu(int id, String textKey, Class<?> cls, boolean needLogin) {
        TextView tvMenu = findViewById(id);
        tvMenu.setText(KSALanguagePack.getString(textKey));
        tvMenu.setOnClickListener(v -> {
            // Guest mode is checked on each click rather than at setup, so a change while this
            // screen is open is taken into account.
            if (needLogin && globalValues.isGuestMode()) {
                showLoginMessageOnGuestMode();
                return;
            }
            // The target is started on top of this screen, which stays in the back stack.
            startActivity(new Intent(this, cls));
        });
    }
}
