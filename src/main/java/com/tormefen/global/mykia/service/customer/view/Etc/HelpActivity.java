/*
 * Shows one of two help pages in a WebView, chosen by the HELP_TYPE intent extra: VIN selects
 * help.html and SETUP selects setup.html, compared without regard to case. Without the extra, or
 * if reading it throws, SETUP is used, and any other value leaves the WebView empty. The screen
 * reuses the policy-detail layout, whose policy_content WebView holds the page.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ApiDefinition;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class HelpActivity extends BaseNavigationActivity {

    private static final String HELP_TYPE = "HELP_TYPE";

    private static final String HELP_TYPE_VIN = "VIN";
    private static final String HELP_TYPE_SETUP = "SETUP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail);
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setTitle(getString(R.string.label_help));
        topbarView.setOnClickListenerBack(v -> finish());

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setText(getString(R.string.btn_close));
        btnClose.setOnClickListener(v -> finish());
        
        // Defaults to SETUP, so a launch without extras still loads a page.
        String type = HELP_TYPE_SETUP;
        try{
	        if(getIntent().getExtras() != null && getIntent().hasExtra(HELP_TYPE)){
	        	type = getIntent().getStringExtra(HELP_TYPE);
	        }
        }catch(Exception e){
        	type = HELP_TYPE_SETUP;
        }
        
        WebView webView = (WebView) findViewById(R.id.policy_content);
        // The progress dialog is paired with page start and finish as each page or followed link
        // loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDlg();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideAllProgressDlg();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        
        // E.g. an extra of "vin" matches here, while "guide" matches neither branch and nothing is
        // loaded.
        if(type.equalsIgnoreCase(HELP_TYPE_VIN)){
        	 webView.loadUrl(ApiDefinition.BASE_URL + "guide/mobile/html/help.html");
        }else if(type.equalsIgnoreCase(HELP_TYPE_SETUP)){
        	webView.loadUrl(ApiDefinition.BASE_URL + "guide/mobile/html/setup.html");
        }
    }
}
