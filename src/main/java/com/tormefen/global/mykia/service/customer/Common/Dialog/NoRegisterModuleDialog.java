/*
 * Full-screen dialog showing a localized disconnect message, with a detail text whose click
 * handler the caller supplies. The one-argument constructor makes the dialog non-cancelable and
 * attaches no detail handler until setOnClickListener is called. The three-argument constructor
 * attaches the handler at once, stores the given map and leaves the dialog cancelable.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.util.LinkedHashMap;

public class NoRegisterModuleDialog extends Dialog {

    private Context context;
    private TextView tvText, tvDetail;
    private View.OnClickListener listener;
    private int processiong = 0;
    private LinearLayout llWrapBtutton;
    private LinkedHashMap<Integer, String> resourceMap = new LinkedHashMap<>();

    public NoRegisterModuleDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        setContentView(R.layout.noreg_module_dialog);
        setCancelable(false);

        initView();
    }

    public NoRegisterModuleDialog(Context context, View.OnClickListener listener, LinkedHashMap<Integer, String> map ) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        this.resourceMap = map;
        setContentView(R.layout.noreg_module_dialog);
        initView();
        // initView must run first so that tvDetail is assigned before the listener is attached to
        // it.
        this.listener = listener;
        tvDetail.setOnClickListener(listener);

    }

    private void initView() {
        tvText = findViewById(R.id.tvText);
        tvDetail = findViewById(R.id.tvDetail);

        tvText.setText(KSALanguagePack.getString("item.dashboard.disconnectMsg"));
    }

    /**
     * Replaces any handler set by the constructor and stores it in the listener field as well.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        TextView tvDetail = findViewById(R.id.tvDetail);
        tvDetail.setOnClickListener(listener);
    }

    /**
     * Keeps the default back handling, which cancels the dialog only when it is cancelable, as
     * with the three-argument constructor.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
