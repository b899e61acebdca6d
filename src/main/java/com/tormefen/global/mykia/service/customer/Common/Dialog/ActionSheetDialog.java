/*
 * Builds a full-screen, non-cancelable sheet with one button per label in resourceMap plus a
 * cancel control, and reports each tap to an ActionSheetDlgListener. The constructor stores the
 * listener, labels and caller-chosen position before inflating the layout, because initView and
 * setResource read them at once. Buttons report the caller's selectPosition with the button's
 * 1-based key, while cancel reports -999 for both numbers. No tap dismisses the dialog here, so
 * the listener has to.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.util.LinkedHashMap;

/**
 * Action sheet dialog
 *
 * LinkedHashMap is used as a container for the button labels (keys 1..size)
 * Button views are added dynamically into llWrapBtutton
 * When user selects a button, its index is passed to the caller through ActionSheetDlgListener
 */
public class ActionSheetDialog extends Dialog
{
    private int processiong = 0;


    private LinkedHashMap<Integer, String> resourceMap = new LinkedHashMap<Integer, String>();
    private LinearLayout llWrapBtutton;
    private int selectPosition = 0;
    private TextView actionDlg_cancel;
    private View.OnClickListener listener;

    public ActionSheetDialog(Context context, ActionSheetDlgListener caller, LinkedHashMap<Integer, String> resourceMap, int selectPosition) {
        super(context, R.style.full_screen_dialog);
        // context and caller must be set before initView runs, because setResource inflates
        // through context and the click handlers call caller.
        this.context = context;
        this.caller = caller;
        this.resourceMap = resourceMap;
        this.selectPosition = selectPosition;


        // The content view has to be set before initView, because findViewById only finds views
        // inside it.
        setContentView(R.layout.actionsheet_dialog);
        setCancelable(false);
        initView();
    }

    private void initView() {
        llWrapBtutton = (LinearLayout) findViewById(R.id.llWrapBtutton);
        actionDlg_cancel = (TextView) findViewById(R.id.actionDlg_cancel);
        actionDlg_cancel.setText(KSALanguagePack.getString("btn.cancel"));
        actionDlg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -999 marks a cancel in both the position and index arguments, so listeners can
                // tell it from a real button, whose index starts at 1.
                caller.itemClickListener(v, -999, -999);
            }
        });
        setResource();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setResource() {
        if (resourceMap.size() > 0) {

            LayoutInflater ln = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Labels are read by key 1..size, so keys must run consecutively from 1. With keys
            // {0,1}, the second pass calls get(2) and gets null, and the equalsIgnoreCase call
            // below then throws.
            for (int i = 1; i <= resourceMap.size(); i++) {

                View view = ln.inflate(R.layout.actiondlg_button_type, null);
                Button btnButton = (Button) view.findViewById(R.id.btnButton);
                btnButton.setAllCaps(false);
                btnButton.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));
                btnButton.setBackground(context.getResources().getDrawable(R.drawable.btn_round_keycolor_black));
                btnButton.setTextColor(context.getResources().getColor(R.color.kia_key_color_white));
                String value = resourceMap.get(i);
                // A label of delete in any letter case is replaced by the localized delete text.
                // Every other label is shown as given.
                if(value.equalsIgnoreCase("delete"))
                    value = KSALanguagePack.getString("btn.delete");
                btnButton.setText(value);
                // A final copy is needed for the anonymous listener to capture the loop value.
                // With a three-label map, the third button gets idx 3.
                final int idx = i;
                btnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        caller.itemClickListener(v, selectPosition, idx);
                    }
                });

                // The cast assumes the button's parent in actiondlg_button_type is a
                // RelativeLayout. The params are changed in place to add a 20-pixel top gap before
                // the row is added.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnButton.getLayoutParams();
                lp.setMargins(0, 20, 0, 0);
                llWrapBtutton.addView(view);
            }
        }
    }

    public ActionSheetDlgListener caller;
    private Context context;



    public interface ActionSheetDlgListener {
        public void itemClickListener(View v, int selectPosition, int index);
    }
}
