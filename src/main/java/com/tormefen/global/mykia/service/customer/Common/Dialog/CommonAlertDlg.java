/*
 * Shows the dialog_alert_2btn layout with a message and one or two buttons, and forwards the tap
 * to an optional CommonAlertDlgListener. Both buttons share one click listener that calls onCancel
 * or onOk and then dismisses. Because the dialog is non-cancelable, back presses and outside taps
 * do not close it, so these buttons are the way it closes.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.R;

/**
 * Custom alert dialog
 */
public class CommonAlertDlg extends Dialog {
    /**
     * Only ONE_BTN changes the layout. TWO_BTN and DEF_BTN are handled alike in initView, and both
     * show OK and cancel.
     */
    public enum DLG_TYPE{
        ONE_BTN,
        TWO_BTN,
        DEF_BTN
    }
    private DLG_TYPE dlgType = DLG_TYPE.ONE_BTN;


    private LinearLayout linearLayout7;
    private Button btnYes;
    private Button btnCancel;
    private TextView tvMessage;
    private ImageView imageView;


    private Context context;
    private CommonAlertDlgListener caller;
    private String textMsg;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it. A null caller is allowed, and the dialog still dismisses.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnCancel:
                    if (caller != null)
                        caller.onCancel();
                    CommonAlertDlg.this.dismiss();
                    break;
                case R.id.btnYes:
                    if (caller != null)
                        caller.onOk();
                    CommonAlertDlg.this.dismiss();
                    break;
            }
        }
    };

    public CommonAlertDlg(Context context, DLG_TYPE dlgType, String message, CommonAlertDlgListener caller) {
        super(context);
        this.context = context;
        this.dlgType = dlgType;
        this.caller = caller;
        this.textMsg = message;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_alert_2btn);

        linearLayout7 = (LinearLayout) findViewById(R.id.linearLayout7);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        imageView = (ImageView) findViewById(R.id.imageView);

        tvMessage.setText(textMsg);
        btnYes.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        // ONE_BTN hides cancel with GONE so it takes no space, leaving only the OK button.
        if(dlgType == DLG_TYPE.ONE_BTN){
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setText(context.getString(R.string.btn_ok));
            btnCancel.setVisibility(View.GONE);

        } else if(dlgType == DLG_TYPE.TWO_BTN) {
            btnCancel.setVisibility(View.VISIBLE);
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setText(context.getString(R.string.btn_ok));

        } else  {
            btnCancel.setVisibility(View.VISIBLE);
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setText(context.getString(R.string.btn_ok));

        }

        setCancelable(false);
    }


    public interface CommonAlertDlgListener {
        void onCancel();
        void onOk();
    }
}
