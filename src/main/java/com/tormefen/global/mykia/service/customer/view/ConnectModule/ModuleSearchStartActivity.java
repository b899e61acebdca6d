/*
 * Shows setup instructions before a module search and, on Start, opens ModuleSearchingActivity
 * with gotoscreen forwarded as the backto_call_screen extra. The back button closes the screen and
 * the help button opens the SETUP help page. The screen also closes on a device without Bluetooth
 * once the alert's button is pressed, or when a result for request code 2 comes back with anything
 * other than RESULT_OK.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class ModuleSearchStartActivity extends BaseNavigationActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_module_search_start);

		TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
		topbarView.setTitle(KSALanguagePack.getString("m.settingHead")) ;
		topbarView.setOnClickListenerBack((view) -> { finish();});
		topbarView.setOnClickListenerHelp((view) -> { gotoHelpWebViewPage("SETUP") ; });

		((TextView)findViewById(R.id.tvText)).setText( KSALanguagePack.getString( "m.connectivity.setupMsg1" ) );
		((TextView)findViewById(R.id.tvStep1)).setText( KSALanguagePack.getString( "m.connectivity.setupMsg2" ) );
		((TextView)findViewById(R.id.tvStep2)).setText( KSALanguagePack.getString( "m.connectivity.setupMsg3" ) );

		Button btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setText(KSALanguagePack.getString("btn.start")) ;
		btnStart.setOnClickListener((view) -> {
			Intent intent = new Intent(getApplicationContext(), ModuleSearchingActivity.class);
			intent.putExtra("backto_call_screen", gotoscreen );
			startActivity(intent);
		}) ;

		// Closing only happens when the alert's button is pressed; the views above are already set
		// up and stay visible behind it.
		if (globalValues.checkBluetooth( this ) == false ) {
			ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"), "This mobile is not exist bluetooth.", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or RESULT_OK for code 2, leaves the screen open.
		if (requestCode == 2 && resultCode != RESULT_OK ) {
			finish();
		}
	}
}
