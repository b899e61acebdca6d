/*
 * Shows a dialog from the view_action_sheet layout whose optional buttons are picked by a bit mask
 * given to the constructor, while the cancel button is always wired and keeps its laid-out
 * visibility. Every button click comes back to onClick, which passes the choice to the caller's
 * OnClickListener and then dismisses the dialog; cancel only dismisses.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.tormefen.global.mykia.service.customer.R;

public class ActionSheet extends Dialog implements View.OnClickListener {

    /**
     * Each flag is a separate bit, so callers combine them with |; for example BUTTON_CAMERA |
     * BUTTON_DELETE is 5, which shows the camera and delete buttons and hides the other three.
     */
    public static final int BUTTON_CAMERA = 0x01;
    public static final int BUTTON_GALLERY = 0x02;
    public static final int BUTTON_DELETE = 0x04;
    public static final int BUTTON_EDIT = 0x08;
    /**
     * Hex 0x010 is 16, the fifth bit, distinct from the four flags above.
     */
    public static final int BUTTON_SHARE = 0x010;

    OnClickListener mASClickedListener;
    Button mbtnCancel;
    Button mbtnGallery, mbtnCamera, mbtnDelete, mbtnEdit, mbtnShare;

    public ActionSheet(@NonNull Context context, int button, OnClickListener listener) {
        super(context);
        // The content view must be set before initButton runs, because the buttons are looked up
        // inside it.
        setContentView(R.layout.view_action_sheet);
        mASClickedListener = listener;
        mbtnCancel = initButton(R.id.btnCancel, "btn.cancel");
        mbtnCamera = initButton(R.id.btnCamera, "");
        mbtnGallery = initButton(R.id.btnGallery, "");
        mbtnDelete = initButton(R.id.btnDelete, "btn.delete");
        mbtnShare = initButton(R.id.btnShare, "");
        mbtnEdit = initButton(R.id.btnEdit, "btn.edit");

        // A flag counts as set when the AND is nonzero; a mask of 0 hides all five optional
        // buttons and leaves only cancel.
        if ((button & BUTTON_CAMERA) > 0) {
            mbtnCamera.setVisibility(View.VISIBLE);
        } else {
            mbtnCamera.setVisibility(View.GONE);
        }
        if ((button & BUTTON_GALLERY) > 0) {
            mbtnGallery.setVisibility(View.VISIBLE);
        } else {
            mbtnGallery.setVisibility(View.GONE);
        }
        if ((button & BUTTON_DELETE) > 0) {
            mbtnDelete.setVisibility(View.VISIBLE);
        } else {
            mbtnDelete.setVisibility(View.GONE);
        }
        if ((button & BUTTON_EDIT) > 0) {
            mbtnEdit.setVisibility(View.VISIBLE);
        } else {
            mbtnEdit.setVisibility(View.GONE);
        }
        if ((button & BUTTON_SHARE) > 0) {
            mbtnShare.setVisibility(View.VISIBLE);
        } else {
            mbtnShare.setVisibility(View.GONE);
        }
    }

    Button initButton(int resID, String key) {

        Button ret = findViewById(resID);
        ret.setOnClickListener(this);
        return ret;
    }

    @Override
    public void onClick(View view) {
        // Each action button calls the listener before dismiss, so the callback runs while the
        // dialog is still showing.
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnCamera:
                mASClickedListener.onClickCamera();
                dismiss();
                break;
            case R.id.btnGallery:
                mASClickedListener.onClickGallery();
                dismiss();
                break;
            case R.id.btnDelete:
                mASClickedListener.onClickDelete();
                dismiss();
                break;
            case R.id.btnShare:
                mASClickedListener.onClickShare();
                dismiss();
                break;
            case R.id.btnEdit:
                mASClickedListener.onClickEdit();
                dismiss();
                break;
        }
    }

    /**
     * Callers must implement all five callbacks, even for buttons their mask hides.
     */
    public interface OnClickListener {
        void onClickCamera();

        void onClickGallery();

        void onClickDelete();

        void onClickEdit();

        void onClickShare();
    }
}
