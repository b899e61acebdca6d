/*
 * Shows the connectivity screen from its layout with a localized title; the top bar's back button
 * only finishes the activity, and nothing else is loaded.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.os.Bundle;
import android.view.View;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class ConnectivityActivity extends BaseNavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectivity);

        TopbarView topbarView = findViewById(R.id.topbarView);
        // Back closes this screen by finishing it, returning to whatever started it.
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuConnectivity"));
    }
}
