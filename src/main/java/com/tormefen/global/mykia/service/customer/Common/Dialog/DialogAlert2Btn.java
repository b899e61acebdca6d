/*
 * Provides a two-button alert on the dialog_alert_2btn layout, with a message and separate
 * listeners for the confirm and cancel buttons. Each constructor wires both buttons the same way:
 * the dialog is dismissed first, then the stored listener is called with the tapped view if it is
 * not null. The constructors differ only in extras: one sets an icon, and one relabels both
 * buttons from a btnType code.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

public class DialogAlert2Btn extends Dialog {
    /**
     * These are codes for the btnType argument of the third constructor. They are compared with
     * equalsIgnoreCase as strings.
     */
    public static final String OK_CANCEL = "0";
    public static final String YES_NO = "1";
    public static final String OK_SETTING = "2";
    public static final String OK_RETRY = "3";

    View.OnClickListener mOnClickListenerYes;
    View.OnClickListener mOnClickListenerCancel;
    public DialogAlert2Btn(Context context,String parMsg, View.OnClickListener onClickListenerYes, View.OnClickListener onClickListenerCancel) {
        super(context);
        setContentView(R.layout.dialog_alert_2btn);
        // Making the dialog non-cancelable means back presses and outside taps are ignored, so
        // only the two buttons close it.
        setCancelable(false);
        ((TextView)findViewById(R.id.tvMessage)).setText(parMsg);
        mOnClickListenerYes=onClickListenerYes;
        ((Button)findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means a listener that opens another dialog does
                // so after this one has been dismissed.
                dismiss();
                if(mOnClickListenerYes!=null)
                    mOnClickListenerYes.onClick(view);
            }
        });
        mOnClickListenerCancel = onClickListenerCancel;
        ((Button)findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mOnClickListenerCancel!=null)
                    mOnClickListenerCancel.onClick(view);
            }
        });

    }

    /**
     * This has the same wiring as the first constructor, plus an icon drawable resource id for
     * imageView. It does not call setCancelable(false), so it keeps the Dialog default and closes
     * on back press.
     */
    public DialogAlert2Btn(Context context,String parMsg, int imgIcon, View.OnClickListener onClickListenerYes, View.OnClickListener onClickListenerCancel) {
        super(context);
        setContentView(R.layout.dialog_alert_2btn);
        ((ImageView)findViewById(R.id.imageView)).setImageResource(imgIcon);
        ((TextView)findViewById(R.id.tvMessage)).setText(parMsg);
        mOnClickListenerYes=onClickListenerYes;
        ((Button)findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mOnClickListenerYes!=null)
                    mOnClickListenerYes.onClick(view);
            }
        });
        mOnClickListenerCancel = onClickListenerCancel;
        ((Button)findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mOnClickListenerCancel!=null)
                    mOnClickListenerCancel.onClick(view);
            }
        });
    }

    public DialogAlert2Btn(Context context, String parMsg, String btnType, View.OnClickListener onClickListenerYes, View.OnClickListener onClickListenerCancel) {
        super(context);
        setContentView(R.layout.dialog_alert_2btn);
        setCancelable(false);
        ((TextView)findViewById(R.id.tvMessage)).setText(parMsg);
        mOnClickListenerYes=onClickListenerYes;
        Button btnYes = (Button)findViewById(R.id.btnYes);
        // Picks the confirm label: OK_CANCEL and OK_RETRY show btn_ok, YES_NO shows btn_yes, and
        // OK_SETTING shows btn_packageSetting. Any other code leaves the layout's own text.
        if(btnType.equalsIgnoreCase(OK_CANCEL))
            btnYes.setText(context.getString(R.string.btn_ok));
        else if(btnType.equalsIgnoreCase(YES_NO))
            btnYes.setText(context.getString(R.string.btn_yes));
        else if(btnType.equalsIgnoreCase(OK_SETTING))
            btnYes.setText(context.getString(R.string.btn_packageSetting));
        else if(btnType.equalsIgnoreCase(OK_RETRY))
            btnYes.setText(context.getString(R.string.btn_ok));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mOnClickListenerYes!=null)
                    mOnClickListenerYes.onClick(view);
            }
        });
        mOnClickListenerCancel = onClickListenerCancel;
        Button btnCancel = (Button)findViewById(R.id.btnCancel);
        // Cancel labels come from KSALanguagePack rather than string resources. For example,
        // YES_NO ("1") gives btn.no and OK_RETRY ("3") gives btn.retry. An unknown code again
        // keeps the layout text.
        if(btnType.equalsIgnoreCase(OK_CANCEL))
            btnCancel.setText(KSALanguagePack.getString("btn.cancel"));
        else if(btnType.equalsIgnoreCase(YES_NO))
            btnCancel.setText(KSALanguagePack.getString("btn.no"));
        else if(btnType.equalsIgnoreCase(OK_SETTING))
            btnCancel.setText(KSALanguagePack.getString("btn.ok"));
        else if(btnType.equalsIgnoreCase(OK_RETRY))
            btnCancel.setText(KSALanguagePack.getString("btn.retry"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mOnClickListenerCancel!=null)
                    mOnClickListenerCancel.onClick(view);
            }
        });
    }
}
