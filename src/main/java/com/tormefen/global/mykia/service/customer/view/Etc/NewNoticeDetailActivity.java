/*
 * Shows one news or notice entry, fetched from the server by the "seq" value in the launching
 * intent. onCreate binds the views in init, fills the fixed labels in setLanguage and wires the
 * close, back and image taps. It then calls requestNewsNoticeDetail, whose callback fills the type
 * badge, date, hit count, title, body and optional image. strFileName is shared between that
 * callback and the image tap handler. It stays empty until a response carries a file name, so taps
 * on the image before then do nothing.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_NEWS_NOTICE_DETAIL;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE_FILE;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ApiDefinition;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewNoticeDetailActivity extends BaseNavigationActivity {

    BottombarView mBottombarView;

    TextView tvType, tv1, tvDate, tvHits, tvNewsTitle, tvContent;
    ImageView ivContent;
    String strSeq, strFileName;
    Button btnClose;
    /**
     * Output format for the post date, fixed to US English so the month abbreviation does not
     * follow the device locale: a two-digit day, a three-letter English month and a four-digit
     * year joined by dots.
     */
    SimpleDateFormat dtf = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));
    /**
     * Badge labels filled by setLanguage. They are ready before any response arrives because
     * onCreate calls setLanguage before it sends the request.
     */
    String strNews, strNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_notice_detail);

        TopbarView mTopbarView = findViewById(R.id.topbarView);
        mTopbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBottombarView = findViewById(R.id.bottombarView);
        mBottombarView.setParentActivity(this);

        // init must run before setLanguage and before the listeners are set, because both use the
        // views it looks up.
        init();
        setLanguage();

        btnClose.setOnClickListener(v -> finish());

        ivContent.setOnClickListener(v -> {
            // The zoom view only opens after a response has set strFileName; init resets it to an
            // empty string, so earlier taps return here.
            if (ObjectUtils.isEmpty(strFileName))
                return;

            gotoPhotoZoom(strFileName, tvNewsTitle.getText().toString());
        });

        Intent intent = getIntent();
        // Without extras no request is sent, and the screen keeps the layout's default texts.
        if (intent.getExtras() != null) {
            strSeq = intent.getExtras().getString("seq");

            requestNewsNoticeDetail(strSeq);
        }
    }

    void init() {
        tv1 = findViewById(R.id.tv1);
        tvType = findViewById(R.id.tvType);
        tvDate = findViewById(R.id.tvDate);
        tvHits = findViewById(R.id.tvHits);

        tvNewsTitle = findViewById(R.id.tvNewsTitle);
        tvContent = findViewById(R.id.tvContent);
        ivContent = findViewById(R.id.ivContent);

        btnClose = findViewById(R.id.btnClose);

        strFileName = "";
    }

    void setLanguage() {
        tv1.setText(KSALanguagePack.getString("itm.kiaNewsDate"));
        strNews = KSALanguagePack.getString("itm.kiaNewsSelectNews");
        strNotice = KSALanguagePack.getString("itm.kiaNewsSelectNotice");

        btnClose.setText(KSALanguagePack.getString("m.dtc.close"));
    }

    void requestNewsNoticeDetail(String seq) {
        // Both onSuccess and onFail hide this dialog again.
        showProgressDlg();

        retrofitClient.create().getNewsNoticeDetail(userPreference.getUserAccessToken(), seq)
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, APIS_NEWS_NOTICE_DETAIL>>(NewNoticeDetailActivity.this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, APIS_NEWS_NOTICE_DETAIL> responseBody) {
                hideProgressDlg();

                APIS_NEWS_NOTICE_DETAIL data = responseBody.getPAGE_DATA();
                AS_NEWS_NOTICE newsNotice = data.userKiaNewsVO;
                AS_NEWS_NOTICE_FILE newsNoticeFile = data.userBoardFileVO;
                String imgPath = data.imgPath;
                // Only the section code KNS.NWS gets the news label and red badge. Any other code,
                // including an unknown one, falls back to the notice label and grey badge.
                if (newsNotice.boardKiaNewsSectionCode.equals("KNS.NWS")) {
                    tvType.setText(strNews);
                    tvType.setBackground(ContextCompat.getDrawable(NewNoticeDetailActivity.this, R.drawable.bg_radius_red));
                } else {
                    tvType.setText(strNotice);
                    tvType.setBackground(ContextCompat.getDrawable(NewNoticeDetailActivity.this, R.drawable.bg_radius_grey));
                }

                Date insertday;
                // The server date is parsed as yyyy-MM-dd and reformatted through dtf. If parsing
                // fails, the exception is only printed and tvDate keeps whatever text it already
                // had.
                SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    insertday = transFormat.parse(newsNotice.boardKiaNewsInsertDay);
                    tvDate.setText(dtf.format(insertday));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvHits.setText(newsNotice.boardKiaNewsViewCnt);
                tvNewsTitle.setText(newsNotice.boardKiaNewsTitle);
                tvContent.setText(newsNotice.boardKiaNewsContent);

                // The image is shown only when the file entry exists and its name is neither null
                // nor empty. Otherwise it is set to GONE so it takes no layout space.
                if (newsNoticeFile != null &&
                        newsNoticeFile.boardFileName != null &&
                        !newsNoticeFile.boardFileName.equals("")) {
                    ivContent.setVisibility(View.VISIBLE);

                    // The image URL is BASE_URL followed by /upload/board/ and the file name, with
                    // R.drawable.profile passed as the drawable argument of setImageCache.
                    ImageUtils.setImageCache(NewNoticeDetailActivity.this, ivContent, ApiDefinition.BASE_URL + "/upload/board/" + newsNoticeFile.boardFileName, R.drawable.profile);

                    // The same URL is kept for the tap handler, which opens it in the zoom view
                    // with the title text as its caption.
                    strFileName = ApiDefinition.BASE_URL + "/upload/board/" + newsNoticeFile.boardFileName;
                } else
                    ivContent.setVisibility(View.GONE);
            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                // On failure only the server message is shown; every view keeps its previous
                // content.
                showFailPopup(message);
            }
        });
    }
}
