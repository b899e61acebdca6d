/*
 * Runs the photo flow for its subclasses. showPhotoActionSheetDlg opens the camera or the gallery,
 * onActivityResult brings the image into a file the app owns, and cropPhoto cuts the square and
 * passes it to setCroppedPhoto. photoFile carries the image between these steps and is kept across
 * recreation through the saved instance state.
 */
package com.tormefen.global.mykia.service.customer.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.ActionSheet;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for screens that take a photo: the action sheet offers camera or gallery, the picture is
 * turned upright, cut to a centred square and handed to setCroppedPhoto. The subclasses ask for the
 * camera/storage permissions before calling showPhotoActionSheetDlg. Request codes 2001/2002 stay
 * clear of the subclasses' own code 3 and of the 1000-1006 of BaseNavigationActivity.
 */
public abstract class PhotoCropActivity extends BaseNavigationActivity {

    private static final int REQ_CODE_CAMERA = 2001;
    private static final int REQ_CODE_GALLERY = 2002;

    /**
     * Holds the camera's target file or the copy of a gallery pick; it must survive until the
     * result comes back, which may reach a new instance of the activity.
     */
    private File photoFile;

    private static final String STATE_PHOTO_FILE = "photoFile";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Only the path is saved; the camera app may run long enough for this activity to be
            // destroyed, and the result then needs the same file.
            outState.putString(STATE_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString(STATE_PHOTO_FILE);
        if (path != null) {
            photoFile = new File(path);
        }
    }

    /**
     * @param isCameraUsing true when the photo was taken with the camera, false when picked from
     *                      the gallery
     */
    protected abstract void setCroppedPhoto(File croppedFile, boolean isCameraUsing);

    protected void showPhotoActionSheetDlg() {
        // Only the camera and gallery buttons are requested, so the delete, edit and share
        // callbacks stay empty.
        new ActionSheet(this, ActionSheet.BUTTON_CAMERA | ActionSheet.BUTTON_GALLERY, new ActionSheet.OnClickListener() {
            @Override
            public void onClickCamera() {
                takePicture();
            }

            @Override
            public void onClickGallery() {
                // ACTION_PICK with an image type returns a content URI rather than a file path,
                // which is why the result is copied into a file below.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_CODE_GALLERY);
            }

            @Override
            public void onClickDelete() {
            }

            @Override
            public void onClickEdit() {
            }

            @Override
            public void onClickShare() {
            }
        }).show();
    }

    private void takePicture() {
        try {
            // The file is created before the camera starts because the camera writes into it
            // instead of returning the image in the result intent.
            photoFile = ImageUtils.createImageFile();
        } catch (IOException e) {
            LogHelper.getInstance().logError("PhotoCrop", "createImageFile : " + e.getMessage());
            return;
        }
        // The camera app writes into our file through the FileProvider (authority <package>.fileprovider).
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQ_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here, and the subclass gets no callback.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQ_CODE_CAMERA) {
            // The camera result carries no data, so the image is read back from photoFile, turned
            // upright and then decoded.
            ImageUtils.fixPhotoRotation(photoFile);
            cropPhoto(BitmapFactory.decodeFile(photoFile.getAbsolutePath()), true);
        } else if (requestCode == REQ_CODE_GALLERY && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // A new file replaces photoFile, and the stream is copied into it in 8 KB chunks
                // until read returns -1.
                photoFile = ImageUtils.createImageFile();
                try (OutputStream out = new FileOutputStream(photoFile)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                ImageUtils.fixPhotoRotation(photoFile);
                cropPhoto(BitmapFactory.decodeFile(photoFile.getAbsolutePath()), false);
            } catch (IOException e) {
                // A failure to open or copy is only logged, and setCroppedPhoto is not called.
                LogHelper.getInstance().logError("PhotoCrop", "gallery : " + e.getMessage());
            }
        }
    }

    private void cropPhoto(Bitmap photo, boolean isCameraUsing) {
        // decodeFile gives null for an unreadable image, and in that case nothing is passed on.
        if (photo == null) {
            return;
        }
        int size = Math.min(photo.getWidth(), photo.getHeight());
        // A 4000 x 3000 photo gives size 3000 and offsets (500, 0), which is the middle 3000 x
        // 3000 square.
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2, (photo.getHeight() - size) / 2, size, size);
        // The square is written through bitmapToFile with photoFile as the target, and the file it
        // returns goes to the subclass.
        setCroppedPhoto(ImageUtils.bitmapToFile(cropped, photoFile), isCameraUsing);
    }
}
