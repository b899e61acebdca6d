/*
 * Displays the explanation of background data collection, with every text except the button label
 * taken from KSALanguagePack. Pressing Ok returns result code 1002 to the caller with the extra
 * PERMISSION_RESULT_WHERE set to 2, then closes the screen. These values differ from the
 * permission guide's 1000 and 1, so a caller can tell which guide finished. All views are bound in
 * onCreate before setLanguage fills them.
 */
package com.tormefen.global.mykia.service.customer.view.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

public class BackgroundGuideActivity extends AppCompatActivity {

    private final static int BACKGROUND_GUIDE_REQ_CODE = 2222;

    TextView txtBackgroundCollectTitle;
    Button btnBackgroundExplainDone;


    TextView txtTitle;
    TextView txtItem;
    TextView txtPretext;
    TextView txtPretextExplain;
    TextView txtPrivacyProtection;
    TextView txtPrivacyProtectionExplain;
    TextView txtRights;
    TextView txtRightsExplain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_guide);

        txtBackgroundCollectTitle = findViewById(R.id.txtBackgroundCollectTitle);

        txtTitle = findViewById(R.id.txtTitle);
        txtItem = findViewById(R.id.txtItem);
        txtPretext = findViewById(R.id.txtPretext);
        txtPretextExplain = findViewById(R.id.txtPretextExplain);
        txtPrivacyProtection = findViewById(R.id.txtPrivacyProtection);
        txtPrivacyProtectionExplain = findViewById(R.id.txtPrivacyProtectionExplain);
        txtRights = findViewById(R.id.txtRights);
        txtRightsExplain = findViewById(R.id.txtRightsExplain);


        //btn
        btnBackgroundExplainDone = findViewById(R.id.btnBackgroundExplainDone);
        // The button label is fixed and not localized, unlike the other texts on this screen.
        btnBackgroundExplainDone.setText("Ok");
        btnBackgroundExplainDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The value 2 identifies this guide to the caller's result handling.
                returnIntent.putExtra("PERMISSION_RESULT_WHERE", 2);
                // 1002 is the result code that the caller's onActivityResult receives; finish then
                // delivers it.
                setResult(1002, returnIntent);
                finish();
            }
        });

        // Must follow the findViewById calls above, because setLanguage dereferences every text
        // field and would fail on an unassigned one.
        setLanguage();

    }

    /**
     * Sets each section as a title from an itm_ key paired with its body text from the matching
     * msg_ key.
     */
    private void setLanguage() {
        txtBackgroundCollectTitle.setText(KSALanguagePack.getString("itm_BackgroundCollection"));

        txtTitle.setText(KSALanguagePack.getString("msg_BackgroundCollection"));
        txtItem.setText(KSALanguagePack.getString("msg_BackgroundCollectionItem"));
        txtPretext.setText((KSALanguagePack.getString("itm_BackgroundCollection_Pretext")));
        txtPretextExplain.setText(KSALanguagePack.getString("msg_BackgroundCollection_Pretext"));
        txtPrivacyProtection.setText(KSALanguagePack.getString("itm_BackgroundCollection_Privacy"));
        txtPrivacyProtectionExplain.setText(KSALanguagePack.getString("msg_BackgroundCollection_Privacy"));
        txtRights.setText(KSALanguagePack.getString("itm_BackgroundCollection_Rights"));
        txtRightsExplain.setText(KSALanguagePack.getString("msg_BackgroundCollection_Rights"));
    }
}
