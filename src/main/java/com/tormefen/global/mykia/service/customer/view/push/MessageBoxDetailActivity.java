/*
 * Shows one push message passed in as a serialized PushListInfo under "push_info": an optional
 * image from its file path, the alert text, a localized date label with the send date, and a body
 * taken from the EXT fields. initView finds the views and then calls setData, which fills them
 * only when a message was received. Both the close button and the back key finish the screen.
 */
package com.tormefen.global.mykia.service.customer.view.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.PushListInfo;

/**
 * @Class Name : MessageBoxDetailActivity
 */
public class MessageBoxDetailActivity extends BaseNavigationActivity implements View.OnClickListener {

    private Context        context;
    private TextView tvContent;
    private ImageView ivImg;
    private TextView tvDate;
    private TextView tvAlert;
    private Button btnClose;
    private PushListInfo dataInfo;
    private BottombarView bottombarView;
    private TopbarView topbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_detail);

        context = this;

        //넘겨 받은 푸시 정보 저장
        Intent intent = getIntent();
        // Without extras dataInfo stays null, and setData then leaves every view as the layout
        // defines it.
        if (intent.getExtras() != null) {
            dataInfo = (PushListInfo) intent.getSerializableExtra("push_info");
        }

        initView();
    }

    private void initView() {
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        //푸터
        BottombarView bottombarView = (BottombarView)findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);


        //푸터
        this.bottombarView = (BottombarView)findViewById(R.id.bottombarView);

        this.btnClose = (Button) findViewById(R.id.btnClose);
        this.tvContent = (TextView) findViewById(R.id.tvContent);
        this.ivImg = (ImageView)findViewById(R.id.ivImg);
        this.tvDate = (TextView) findViewById(R.id.tvDate);
        this.tvAlert = (TextView) findViewById(R.id.tvAlert);

        //상단바
        this.topbarView = (TopbarView)findViewById(R.id.topbarView);

        btnClose.setOnClickListener(this);
        // The button label comes from the language pack, not from the layout.
        btnClose.setText(KSALanguagePack.getString("m.dtc.close"));

        setData();
    }

    private void setData() {
        if (ObjectUtils.isEmpty(dataInfo)) {
            return;
        }

        // The image view is removed with GONE when there is no file path, so it takes no space.
        if (!ObjectUtils.isEmpty(dataInfo.getFILEPATH())) {
            ImageUtils.setImage(context, ivImg, dataInfo.getFILEPATH());
            ivImg.setVisibility(View.VISIBLE);
        } else {
            ivImg.setVisibility(View.GONE);
        }

        tvAlert.setText(dataInfo.getALERT());
        tvDate.setText(KSALanguagePack.getString("itm_kiaNewsDate") + " " + dataInfo.getSENDDATE());

        // 네 번째 필드가 있으면 본문으로, 없으면 마지막 필드를 표시
        String str[] = dataInfo.getEXT().split("\\|");
        // Example: "a|b|c|Hello" shows "Hello", while "a|b|c" shows "c".
        if (str.length >= 4 && !ObjectUtils.isEmpty(str[3])) {
            tvContent.setText(str[3]);
        } else {
            tvContent.setText(str[str.length - 1]);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnClose) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes the screen by default; finish is also called here
        // directly.
        super.onBackPressed();
        finish();
    }
}
