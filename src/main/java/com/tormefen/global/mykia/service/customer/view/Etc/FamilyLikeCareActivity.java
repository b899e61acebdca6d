/*
 * Shows a static page from its layout with two ways out: the top bar's back control and the
 * Previous button both just finish the activity. The bottom bar is given this activity as its
 * parent, and the Previous label comes from KSALanguagePack rather than from a string resource.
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

public class FamilyLikeCareActivity extends BaseNavigationActivity {

	BottombarView mBottombarView;
	Button btnPrevious;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_like_care);
		
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
		topbarView.setOnClickListenerBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBottombarView = (BottombarView) findViewById(R.id.bottombarView);
		mBottombarView.setParentActivity(this);
		
		btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnPrevious.setText(KSALanguagePack.getString("btn.Previous"));
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
