/*
 * Screen that compares the installed version from VersionUtils with the latest version kept in
 * SettingPreference. It shows both with language-pack labels. It offers the update button only
 * when a latest version is known and differs from the installed one. The button tries the store
 * app first and falls back to the store web page.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.VersionUtils;
import com.tormefen.global.mykia.service.customer.R;

/**
 * Shows the installed version and the latest one, which IntroActivity.reqAppVersion stored at
 * start-up; when they differ the update button opens the store page.
 */
public class KSAVersionActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksa_version);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("itm_appVersion"));

        String currentVersion = VersionUtils.getAppVersion();
        // Only read here; this screen never requests or refreshes the latest version.
        String latestVersion = settingPreference.getAppLatestVersion();

        TextView tvCurrentVersion = findViewById(R.id.tvCurrentVersion);
        tvCurrentVersion.setText(KSALanguagePack.getString("m.setting.currentVersion") + " " + currentVersion);
        TextView tvLatestVersion = findViewById(R.id.tvLatestVersion);
        tvLatestVersion.setText(KSALanguagePack.getString("m.setting.latestVersion") + " " + latestVersion);

        Button btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setText(KSALanguagePack.getString("btn.update"));
        // Shown only when a latest version is stored and differs from the installed one, ignoring
        // case: 1.2.0 against 1.2.0 hides it, 1.2.0 against 1.3.0 shows it. No version order is
        // compared, so any difference shows the button.
        btnUpdate.setVisibility(ObjectUtils.isEmpty(latestVersion) || latestVersion.equalsIgnoreCase(currentVersion) ? View.GONE : View.VISIBLE);
        btnUpdate.setOnClickListener(v -> {
            // Same as IntroActivity: the Play Store app, else the web store page.
            String appPackageName = getPackageName();
            try {
                // The market: scheme is handled by the store app; ActivityNotFoundException means
                // no installed app handles it, so the https page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
    }
}
