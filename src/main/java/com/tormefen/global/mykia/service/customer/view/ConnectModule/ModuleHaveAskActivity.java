/*
 * Asks whether the user has a module and routes the answer. Yes goes on to
 * ModuleSearchStartActivity, forwarding gotoscreen as the backto_call_screen extra, but only while
 * the named background service is running; otherwise it shows a toast and asks the application to
 * start the service, and the user must press Yes again. No, the top bar back button and the system
 * back key all go through gotoBack, which picks the screen to return to from the inherited
 * gotoscreen value.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ToastManager;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.UpdateViewInfo;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyCarActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyConnectivityActivity;
import com.tormefen.global.mykia.service.customer.view.Login.NewJoinActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;

public class ModuleHaveAskActivity extends BaseNavigationActivity implements View.OnClickListener
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_module_have_ask);

		TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
		topbarView.setTitle(KSALanguagePack.getString("m_settingHead")) ;
		topbarView.setOnClickListenerBack(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					gotoBack() ;
				}
			}) ;
		
		((TextView)findViewById(R.id.tvText)).setText( KSALanguagePack.getString("m.connectivity.moduleSettingMsg1") );

		Button btnYes = (Button) findViewById(R.id.btnYes);
		btnYes.setText(KSALanguagePack.getString("btn.yes")) ;
		btnYes.setOnClickListener(this) ;

		Button btnNo = (Button) findViewById(R.id.btnNo);
		btnNo.setText(KSALanguagePack.getString("btn.no")) ;
		btnNo.setOnClickListener(this) ;
	}
	
	
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
		gotoBack() ;
	}
		
	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
		case R.id.btnYes:
			// Checked by class name; the Yes path does not finish this screen, so back from the
			// next screen returns here.
			if( CommonUtils.isServiceRunning("com.ixrotec.modulelib.service.DcsService") )
			{
				Intent intent = new Intent(getApplicationContext(), ModuleSearchStartActivity.class);
				intent.putExtra("backto_call_screen", gotoscreen );
				startActivity(intent);
			}
			else
			{
				ToastManager.showToast(ModuleHaveAskActivity.this, "service not starated !!!") ;
				ExtendApplication.getInstance().startAutolinkService();
			}
			break ;
		case R.id.btnNo:
			gotoBack() ;
			break ;
		}
	}

	private void gotoBack()
	{
		// Each branch checks for null first, so an unset gotoscreen falls through to the last
		// branch.
		if ( gotoscreen != null && gotoscreen.equals( BaseNavigationActivity.GOTOSCREEN.ADD_CAR) ) {
			UpdateViewInfo updateViewInfo = new UpdateViewInfo();
			// Coming from adding a car, the info handed to MyCarActivity records that no module
			// was set.
			updateViewInfo.setHasModule(false);
			GotoActivity(MyCarActivity.class, updateViewInfo);
		}
		else if ( gotoscreen != null && gotoscreen.equals( BaseNavigationActivity.GOTOSCREEN.CONFIG ) ) {
			Intent newintent = new Intent( getApplicationContext(), MyConnectivityActivity.class );
			startActivity( newintent );
			// This branch finishes the screen itself, so back from the connectivity screen does
			// not return here.
			finish() ;
		}
		else if ( gotoscreen != null && gotoscreen.equals( BaseNavigationActivity.GOTOSCREEN.MAIN ) ) {
			GotoActivity( MainActivity.class );
		}
		else {
			// Any other or missing gotoscreen lands on NewJoinActivity with isVinInfo false; this
			// screen is left on the stack.
			Intent intent = new Intent(getApplicationContext(), NewJoinActivity.class);
			intent.putExtra("isVinInfo", false) ;
			startActivity(intent);
		}

	}
}
