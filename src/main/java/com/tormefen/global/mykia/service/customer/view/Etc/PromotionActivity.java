/*
 * Shows a screen with a localized title and a close button, set up in initView once the layout is
 * in place. Unlike NoModuleActivity, the top bar is given this activity as its parent and uses the
 * base class's navigationClickListener for its RSA button instead of a handler of its own. Close
 * goes through onClick to onBackPressed.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class PromotionActivity extends BaseNavigationActivity implements View.OnClickListener {
    private TopbarView topbarView;
    private BottombarView bottombarView;

    private Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion);

        initView();
    }

    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuConnectivity"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(PromotionActivity.this);

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        // The close label uses the language-pack key m.dtc.close, the same key
        // NewNoticeDetailActivity uses for its close button.
        setLangugePackText(btnClose, "m.dtc.close");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            onBackPressed();
        }
    }
}
