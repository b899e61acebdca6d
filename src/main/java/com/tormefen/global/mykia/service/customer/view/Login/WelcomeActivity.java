/*
 * Shows the welcome screen, with its title and button text taken from the language pack; the only
 * button returns to LoginActivity through GotoActivity.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.os.Bundle;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class WelcomeActivity extends BaseNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);

		TopbarView topbarView = ((TopbarView) findViewById(R.id.topbarView));
		topbarView.setTitle(KSALanguagePack.getString("itm.joinUsContent2"));

		Button button = (Button)findViewById(R.id.btnGotoLogin);
		button.setText(KSALanguagePack.getString("btn.goToLogin"));
		button.setOnClickListener(view -> GotoActivity(LoginActivity.class));
	}
	
}
