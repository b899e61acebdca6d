/*
 * Fills a static screen with four localized title and description texts and a close button, all
 * looked up by language-pack keys in initView. onCreate calls initView right after setting the
 * layout. The top bar's back arrow finishes the activity, and its RSA button opens
 * RoadsideAssistActivity. The close button goes through this activity's own onClick to
 * onBackPressed. No data is loaded, so the content depends only on the language pack.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

public class NoModuleActivity extends BaseNavigationActivity implements View.OnClickListener {
    private TopbarView topbarView;
    private BottombarView bottombarView;

    private Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there searches this
        // layout.
        setContentView(R.layout.activity_no_module);

        initView();
    }

    private void initView() {
        // The top bar and bottom bar used here are local variables; the fields of the same names
        // are not assigned.
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuConnectivity"));
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbarView.setOnClickListenerRSA(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoModuleActivity.this, RoadsideAssistActivity.class);
                startActivity(intent);
            }
        });

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        // The bottom bar gets this activity as its parent, as the other screens in this package
        // do.
        bottombarView.setParentActivity(NoModuleActivity.this);

        // 상단 2개 텍스트 세팅
        TextView tvTitle = findViewById(R.id.tv_how_to_connect_module_title);
        tvTitle.setText(KSALanguagePack.getString("itm.noModule.topTitle"));

        TextView tvDesc = findViewById(R.id.tv_how_to_connect_module_desc);
        tvDesc.setText(KSALanguagePack.getString("itm.noModule.topContent"));

        //no module
        TextView tvModuleTitle = findViewById(R.id.tv_no_module_applicable_title);
        tvModuleTitle.setText(KSALanguagePack.getString("itm.noModule.label"));

        TextView tvModuleDesc = findViewById(R.id.tv_no_module_desc);
        tvModuleDesc.setText(KSALanguagePack.getString("itm.noModule.labelDesc"));

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        // The button label comes from the language pack through the base-class helper, using the
        // key btn.close; PromotionActivity uses m.dtc.close for its close button.
        setLangugePackText(btnClose, "btn.close");
    }

    @Override
    public void onClick(View v) {
        // Close goes through onBackPressed, so it acts like the system back key, while the top
        // bar's back arrow calls finish directly.
        if (v.getId() == R.id.btnClose) {
            onBackPressed();
        }
    }

}
