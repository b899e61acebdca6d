/*
 * Lists five permission groups (location, contacts, camera, storage and phone) with localized
 * titles and explanations from KSALanguagePack. Each group sits in its own ConstraintLayout
 * section, and its text views are looked up inside that section. Pressing Ok returns result code
 * 1000 with the extra PERMISSION_RESULT_WHERE set to 1, then closes the screen. The section
 * layouts must be found in onCreate before initPermissionsView runs, since every init method
 * searches within them.
 */
package com.tormefen.global.mykia.service.customer.view.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

public class PermissionGuideActivity extends AppCompatActivity {

    private final static int PERMISSION_GUIDE_REQ_CODE = 1111;

    /**
     * Screen heading, set directly in onCreate rather than through an init method.
     */
    TextView txtPermissions;


    Button btnGotoCheckPermissions;

    /**
     * Section containers; each is the search root for its own pair of text views.
     */
    ConstraintLayout layoutPermissionLocation;
    ConstraintLayout layoutPermissionContacts;
    ConstraintLayout layoutPermissionCamera;
    ConstraintLayout layoutPermissionStorage;
    ConstraintLayout layoutPermissionPhone;

    TextView txtPermissionLocation;
    TextView txtPermissionLocationExplain;

    TextView txtPermissionContacts;
    TextView txtPermissionContactsExplain;

    TextView txtPermissionCamera;
    TextView txtPermissionCameraExplain;

    TextView txtPermissionStorage;
    TextView txtPermissionStorageExplain;

    TextView txtPermissionPhone;
    TextView txtPermissionPhoneExplain;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);


        txtPermissions = findViewById(R.id.txtPermissions);
        txtPermissions.setText(KSALanguagePack.getString("itm_Permissions"));


        layoutPermissionLocation = findViewById(R.id.layoutPermissionLocation);
        layoutPermissionContacts = findViewById(R.id.layoutPermissionContacts);
        layoutPermissionCamera = findViewById(R.id.layoutPermissionCamera);
        layoutPermissionStorage = findViewById(R.id.layoutPermissionStorage);
        layoutPermissionPhone = findViewById(R.id.layoutPermissionPhone);

        btnGotoCheckPermissions = findViewById(R.id.btnGotoCheckPermissions);
        // The button label is a fixed string, not taken from the language pack.
        btnGotoCheckPermissions.setText("Ok");
        btnGotoCheckPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The value 1 tells the caller that this guide, not the background guide, is
                // returning.
                returnIntent.putExtra("PERMISSION_RESULT_WHERE", 1);
                // The caller receives result code 1000 in onActivityResult once finish completes.
                setResult(1000, returnIntent);
                finish();
            }
        });
        
        // Runs after the layouts are assigned above, since each init method calls findViewById on
        // one of them.
        initPermissionsView();
    }

    /**
     * Each call touches only its own section and fields, so the order of the five calls does not
     * affect the result.
     */
    private void initPermissionsView() {
        initLocationPermission();
        initContactsPermission();
        initCameraPermission();
        initStoragePermission();
        initPhonePermission();
    }

    /**
     * The title and explanation are resolved inside the location section and then filled from
     * their itm_ and msg_ keys.
     */
    private void initLocationPermission() {
        txtPermissionLocation = layoutPermissionLocation.findViewById(R.id.txtPermissionLocation);
        txtPermissionLocationExplain = layoutPermissionLocation.findViewById(R.id.txtPermissionLocationExplain);

        txtPermissionLocation.setText(KSALanguagePack.getString("itm_Permissions.Location"));
        txtPermissionLocationExplain.setText(KSALanguagePack.getString("msg_Permissions_Location"));
    }

    /**
     * Same pattern for the contacts section: look up both texts inside it, then set its title and
     * message.
     */
    private void initContactsPermission() {
        txtPermissionContacts = layoutPermissionContacts.findViewById(R.id.txtPermissionContacts);
        txtPermissionContactsExplain = layoutPermissionContacts.findViewById(R.id.txtPermissionContactsExplain);

        txtPermissionContacts.setText(KSALanguagePack.getString("itm_Permissions_Contacts"));
        txtPermissionContactsExplain.setText(KSALanguagePack.getString("msg_Permissions_Contacts"));

    }

    /**
     * Same pattern for the camera section.
     */
    private void initCameraPermission() {
        txtPermissionCamera = layoutPermissionCamera.findViewById(R.id.txtPermissionCamera);
        txtPermissionCameraExplain = layoutPermissionCamera.findViewById(R.id.txtPermissionCameraExplain);

        txtPermissionCamera.setText(KSALanguagePack.getString("itm_Permissions_Camera"));
        txtPermissionCameraExplain.setText(KSALanguagePack.getString("msg_Permissions_Camera"));
    }

    /**
     * Same pattern for the storage section.
     */
    private void initStoragePermission() {
        txtPermissionStorage = layoutPermissionStorage.findViewById(R.id.txtPermissionStorage);
        txtPermissionStorageExplain = layoutPermissionStorage.findViewById(R.id.txtPermissionStorageExplain);

        txtPermissionStorage.setText(KSALanguagePack.getString("itm_Permissions_Storage"));
        txtPermissionStorageExplain.setText(KSALanguagePack.getString("msg_Permissions_Storage"));
    }

    /**
     * Same pattern for the phone section, the last of the five called by initPermissionsView.
     */
    private void initPhonePermission() {
        txtPermissionPhone = layoutPermissionPhone.findViewById(R.id.txtPermissionPhone);
        txtPermissionPhoneExplain = layoutPermissionPhone.findViewById(R.id.txtPermissionPhoneExplain);

        txtPermissionPhone.setText(KSALanguagePack.getString("itm_Permissions_Phone"));
        txtPermissionPhoneExplain.setText(KSALanguagePack.getString("msg_Permissions_Phone"));
    }
}
