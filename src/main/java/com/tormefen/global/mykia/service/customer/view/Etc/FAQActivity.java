/*
 * Shows the FAQ page from the server inside a WebView, with a progress dialog while each page
 * loads. The top bar's back control and the Close button both finish the screen. The top bar's RSA
 * button opens RoadsideAssistActivity on top of it.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ApiDefinition;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

public class FAQActivity extends BaseNavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setTitle(KSALanguagePack.getString("m.mnu.faq"));
        topbarView.setOnClickListenerBack(v -> finish());
        topbarView.setOnClickListenerRSA(v -> {
            startActivity(new Intent(this, RoadsideAssistActivity.class));
        });
        BottombarView bottombarView = (BottombarView) findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setText(getString(R.string.btn_close));
        btnClose.setOnClickListener(v -> finish());

        WebView webView = (WebView) findViewById(R.id.web_view);
        // The progress dialog is shown on each page start and hidden on each page finish, so links
        // followed inside the WebView show it again.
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
        // JavaScript is enabled before loadUrl, so scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page path is appended to ApiDefinition.BASE_URL, so it resolves under whatever
        // server that constant names.
        webView.loadUrl(ApiDefinition.BASE_URL + "guide/mobile/html/kiaLinkFaq.html");
    }
}
