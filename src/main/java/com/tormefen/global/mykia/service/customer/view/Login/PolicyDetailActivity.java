/*
 * Shows one policy document in a WebView loaded from the server, picked by the policy_type extra.
 * onCreate parses the extra, wires both close controls, and installs a client that shows a
 * progress dialog while a page loads. loadPolicyContent then builds and loads the URL.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ApiDefinition;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class PolicyDetailActivity extends BaseNavigationActivity {

	public enum POLICY_TYPE {
		TERMS, PRIVACY
	}

	private WebView webView;
	private POLICY_TYPE currPolicyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_detail);

		// valueOf throws when the extra is missing or is not a constant name, so callers must pass
		// POLICY_TYPE.name().
		currPolicyType = POLICY_TYPE.valueOf(getIntent().getStringExtra("policy_type"));

		TopbarView topbarView = ((TopbarView) findViewById(R.id.topbarView));
		topbarView.setTitle(KSALanguagePack.getString("itm.joinUsHead"));
		topbarView.setOnClickListenerBack(view -> finish());

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(view -> finish());
		setLangugePackText(btnClose, "m.dtc.close");

		webView = (WebView) findViewById(R.id.policy_content);
		// Each page start shows a progress dialog and each finish calls hideAllProgressDlg, so
		// several starts during one load still end with the dialogs hidden.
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

		loadPolicyContent();
	}

	private void loadPolicyContent() {

		// TERMS maps to "2", and PRIVACY or any other value maps to "1". For example, TERMS loads
		// BASE_URL + "guide/mobile/html/policy.html?policySeq=2".
		String policySeq = currPolicyType == POLICY_TYPE.TERMS ? "2" : currPolicyType == POLICY_TYPE.PRIVACY ? "1" : "1";
		String url = String.format(Locale.US, ApiDefinition.BASE_URL + "guide/mobile/html/policy.html?policySeq=%s", policySeq);
		webView.loadUrl(url);
	}
}
