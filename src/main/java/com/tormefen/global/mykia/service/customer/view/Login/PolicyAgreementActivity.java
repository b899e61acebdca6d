/*
 * Runs the joining terms screen, where both agreement boxes must be checked before the new-member
 * flow opens. Each detail link opens PolicyDetailActivity with TERMS or PRIVACY. Checkbox changes
 * run checkCheckBoxAll to set Next's enabled state, and onClickNext checks both boxes again before
 * calling gotoModule with NEW_JOIN. Back always goes to LoginActivity.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class PolicyAgreementActivity extends BaseNavigationActivity {

	private Context context;
	CheckBox cbAccept01;
	CheckBox cbAccept02;
	Button btnNext;
	/**
	 * One listener is shared by both detail links and Next and dispatches on the view id. Any
	 * other id is ignored.
	 */
	View.OnClickListener mOnClickListener = view -> {
		switch (view.getId()) {
			case R.id.btnDetail01:
				moveDetailActivity(PolicyDetailActivity.POLICY_TYPE.TERMS);
				break;
			case R.id.btnDetail02:
				moveDetailActivity(PolicyDetailActivity.POLICY_TYPE.PRIVACY);
				break;
			case R.id.btnNext:
				onClickNext();
				break;
			default:
				break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_agreement);
		context = this;

		TopbarView topbarView = ((TopbarView) findViewById(R.id.topbarView));
		topbarView.setTitle(KSALanguagePack.getString("itm.joinUsHead"));
		topbarView.setOnClickListenerBack(view -> onBackPressed());

		TextView tvIntroduce = (TextView) findViewById(R.id.tvIntro);
		tvIntroduce.setText(KSALanguagePack.getString("m.connectivity.moduleSettingPolicy1"));

		cbAccept01 = (CheckBox) findViewById(R.id.checkBox1);
		cbAccept01.setText(KSALanguagePack.getString("m.connectivity.moduleSettingPolicy3"));
		cbAccept01.setOnCheckedChangeListener(mOnCheckedChangeListener);
		TextView btnDetail01 = (TextView) findViewById(R.id.btnDetail01);
		btnDetail01.setText(KSALanguagePack.getString("m.connectivity.moduleSettingPolicy5"));
		btnDetail01.setOnClickListener(mOnClickListener);

		cbAccept02 = (CheckBox) findViewById(R.id.checkBox2);
		cbAccept02.setText(KSALanguagePack.getString("m.connectivity.moduleSettingPolicy3"));
		cbAccept02.setOnCheckedChangeListener(mOnCheckedChangeListener);
		TextView btnDetail02 = (TextView) findViewById(R.id.btnDetail02);
		btnDetail02.setText(KSALanguagePack.getString("m.connectivity.moduleSettingPolicy6"));
		btnDetail02.setOnClickListener(mOnClickListener);

		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(mOnClickListener);
		// Only checkCheckBoxAll changes Next's enabled state, so onClickNext checks both boxes
		// again itself rather than trusting the button state.
		KSALanguagePack.getInstance().setText(btnNext, "btn.next");

		setLangugePackText(tvIntroduce, "m.connectivity.moduleSettingPolicy1");
	}

	private void onClickNext() {

		if (cbAccept01.isChecked() && cbAccept02.isChecked()) {

			gotoModule(context, GOTOSCREEN.NEW_JOIN);

		} else {
			ShowSimpleAlertdialog(PolicyAgreementActivity.this, KSALanguagePack.getString("m.pop.alerTitle"),
					KSALanguagePack.getString("msg.privacyPolicyValidAgree"));
		}
	}

	private void moveDetailActivity(PolicyDetailActivity.POLICY_TYPE policyType) {
		Intent intent = new Intent(this, PolicyDetailActivity.class);
		// Passes the enum name as a string, which PolicyDetailActivity turns back with
		// POLICY_TYPE.valueOf, so the names on both sides must match.
		intent.putExtra("policy_type", policyType.name());
		startActivity(intent);
	}

	void checkCheckBoxAll() {
		if (cbAccept01.isChecked() && cbAccept02.isChecked()) {
			btnNext.setEnabled(true);
		} else {
			btnNext.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour by opening LoginActivity through GotoActivity.
		GotoActivity(LoginActivity.class);
	}

	/**
	 * As a field initializer, this listener exists from construction, before onCreate attaches it
	 * to both checkboxes. Either box changing reruns the same both-checked test.
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = (compoundButton, isChecked) -> {
		switch (compoundButton.getId()) {
			case R.id.checkBox1:
			case R.id.checkBox2:
				checkCheckBoxAll();
				break;

			default:
				break;
		}
	};

}
