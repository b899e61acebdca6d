/*
 * Shows an untitled dialog with a transparent background that plays an animated loading GIF and a
 * text line, and forwards close-button taps to a caller-supplied listener. It also holds a plain
 * counter that callers raise and lower with increaseProcessing and decreaseProcessing and read
 * with getProcessing. Nothing inside the class acts on the counter's value.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormefen.global.mykia.service.customer.R;

public class ModuleProgressDialog extends Dialog {

    public moduleProgressListener caller;
    private Button btnClose;
    private TextView tvText;
    private ImageView ivLoading;
    private Context context;
    private int processiong = 0;

    public ModuleProgressDialog(Context context,moduleProgressListener listener) {
        super(context);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.module_progress_dialog);
        //blocking dialog
        setCancelable(false);
        caller = listener;
        initView();
    }

    private void initView() {
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, close taps do nothing, so the blocking dialog stays up.
                if (caller == null) return;
                caller.itemClickListener(view);
            }
        });

        ivLoading = findViewById(R.id.ivLoading);
        tvText = findViewById(R.id.tvText);


        // Passes the application context, so Glide binds this load to the application lifecycle
        // rather than to an activity.
        Glide.with(getContext().getApplicationContext())
                .asGif()
                .load(R.drawable.loading)
                .into(ivLoading);

    }

    /**
     * The counter has no bounds, so decreasing it past zero makes it negative.
     */
    public void increaseProcessing(){
        processiong++;
    }
    public void decreaseProcessing(){
        processiong--;
    }

    public int getProcessing() {
        return processiong;
    }

    public interface moduleProgressListener{
        void itemClickListener(View view);
    }

    public void setText(String str){
        tvText.setText(str);
    }
    public void setListenen(moduleProgressListener listener){this.caller = listener;}
}
