/*
 * Keeps photos of documents in two photo boxes, filled from a stored list of file paths. Tapping a
 * slot that shows a remove button opens the photo zoomed. Tapping any other slot records the box
 * and slot, asks for storage and camera permission, and on grant opens the photo action sheet from
 * PhotoCropActivity. The cropped result comes back through setCroppedPhoto, which fills the
 * recorded slot and appends the path to userPreference. Removing a photo deletes both the file and
 * its stored path.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.PhotoBoxView;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.FileUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.permission.OnPermissionResultListener;
import com.tormefen.global.mykia.service.customer.permission.PermissionBuilder;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.common.PhotoCropActivity;

import java.io.File;
import java.util.List;

public class DocumentWalletActivity extends PhotoCropActivity {

    private PhotoBoxView photoBoxViewTop, photoBoxViewBottom;
    /**
     * Target slot for the next cropped photo, set in clickPhotoBox and read in setCroppedPhoto;
     * null until a slot is tapped.
     */
    private PhotoBoxView currPhotoBoxView;
    private int currPhotoBoxIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_wallet);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(v -> {
            finish();
        });
        topbarView.setOnClickListenerRSA(v -> {
            Intent intent = new Intent(DocumentWalletActivity.this, RoadsideAssistActivity.class);
            startActivity(intent);
        });
        topbarView.setTitle(KSALanguagePack.getString("mnu_menuDocumentWallet"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        photoBoxViewTop = findViewById(R.id.photobox_layout1);
        photoBoxViewTop.setOnPhotoBoxListener(new PhotoBoxView.OnPhotoBoxListener() {

            @Override
            public void onClickOnPhotoBox(int index) {
                clickPhotoBox(photoBoxViewTop, index);
            }

            @Override
            public void onRemoveOnPhotoBox(int index, String photoUrl) {
                removePhoto(photoUrl);
            }
        });

        photoBoxViewBottom = findViewById(R.id.photobox_layout2);
        photoBoxViewBottom.setOnPhotoBoxListener(new PhotoBoxView.OnPhotoBoxListener() {

            @Override
            public void onClickOnPhotoBox(int index) {
                clickPhotoBox(photoBoxViewBottom, index);
            }

            @Override
            public void onRemoveOnPhotoBox(int index, String photoUrl) {
                removePhoto(photoUrl);
            }

        });

        loadPhoto();
    }

    private void loadPhoto() {
        List<String> photoList = userPreference.getWalletPhoto();
        int photoCount = photoList.size();
        // the top box holds the first five photos, the bottom box the rest
        int topCount = photoCount;
        if (topCount > 5) {
            topCount = 5;
        }
        for (int i = 0; i < topCount; i++) {
            if (i < 5) {
                photoBoxViewTop.loadPhoto(i, photoList.get(i));
            }
        }
        // For seven stored photos, entries 0 to 4 go to top slots 0 to 4 and entries 5 and 6 go to
        // bottom slots 0 and 1.
        for (int i = 5; i < photoCount; i++) {
            photoBoxViewBottom.loadPhoto(i - 5, photoList.get(i));
        }
    }

    /**
     * Shared by both boxes' remove callbacks; the slot index is not passed in, as the work is done
     * from the path alone.
     */
    private void removePhoto(String photoUrl) {
        FileUtils.delete(photoUrl);
        userPreference.removeWalletPhoto(photoUrl);
    }

    private void clickPhotoBox(PhotoBoxView photoBoxView, int index) {
        // A slot with its remove button shown is treated as filled: it opens the zoom view, but
        // only when its path is non-empty.
        if (photoBoxView.isShowRemoveButton(index)) {
            String photoUrl = photoBoxView.getPhotoUrl(index);
            if (!TextUtils.isEmpty(photoUrl)) {
                gotoPhotoZoom(photoUrl, KSALanguagePack.getString("mnu_menuDocumentWallet"));
            }
        } else {
            // Recorded before the permission request because the cropped photo arrives later
            // through setCroppedPhoto.
            currPhotoBoxView = photoBoxView;
            currPhotoBoxIndex = index;
            requestPermissions();
        }
    }

    @Override
    protected void setCroppedPhoto(File file, boolean isProfilePhoto) {
        // Recreated while the camera or gallery was in front: the tapped box is not known, so the
        // photo is stored and the boxes are reloaded from the stored list.
        if (currPhotoBoxView == null) {
            userPreference.addWalletPhoto(file.getAbsolutePath());
            loadPhoto();
            return;
        }
        // The photo is shown in the tapped slot and appended to the stored list; on the next
        // loadPhoto it is placed by its position in that list rather than by this slot.
        currPhotoBoxView.setPhoto(currPhotoBoxIndex, file);
        userPreference.addWalletPhoto(file.getAbsolutePath());
    }

    /**
     * Storage and camera permissions checked before the photo action sheet is offered.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    private OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
        @Override
        public void onPermissionGranted() {
            showPhotoActionSheetDlg();
        }

        // Denial does nothing, so no action sheet is shown and the slot stays empty.
        @Override
        public void onPermissionDenied(String[] deniedPermissions) {

        }
    };

    /**
     * Checks PERMISSIONS with a localized title and the camera permission message, reporting the
     * outcome to onPermissionResultListener.
     */
    private void requestPermissions() {
        PermissionBuilder.with(this)
                .listener(onPermissionResultListener)
                .permissions(PERMISSIONS)
                .title(KSALanguagePack.getString("m.pop.alerTitle"))
                .message(getString(R.string.message_permission_camera))
                .check();
    }

}
