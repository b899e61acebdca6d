/*
 * Screen with two guide entries; each one calls the inherited gotoHelpWebViewPage with its help
 * type string, "SETUP" or "VIN".
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.os.Bundle;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

/**
 * User guide: lists the guide pages, which HelpActivity shows (HELP_TYPE SETUP / VIN).
 */
public class GuideActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("mnu_menuUserGuide"));

        TextView tvSetupGuide = findViewById(R.id.tvSetupGuide);
        tvSetupGuide.setText(KSALanguagePack.getString("itm.guide.setup"));
        // The string passed is the help type the help page is opened with.
        tvSetupGuide.setOnClickListener(v -> gotoHelpWebViewPage("SETUP"));

        TextView tvVinGuide = findViewById(R.id.tvVinGuide);
        tvVinGuide.setText(KSALanguagePack.getString("itm.guide.vin"));
        tvVinGuide.setOnClickListener(v -> gotoHelpWebViewPage("VIN"));
    }
}
