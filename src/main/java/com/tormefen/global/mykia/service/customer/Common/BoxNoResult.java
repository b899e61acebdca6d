/*
 * Builds a placeholder view by inflating view_no_result into itself, then lets callers change its
 * text size and show or hide its image.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.global.mykia.service.customer.R;

public class BoxNoResult extends LinearLayout {

    private TextView tvText;
    private ImageView imageView;

    public BoxNoResult(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    public BoxNoResult(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initData();
    }

    public BoxNoResult(@NonNull Context context) {
        super(context);

        initData();
    }


    /**
     * Every constructor calls this, so tvText and imageView are set before any setter can run.
     */
    void initData() {
        inflate(getContext(), R.layout.view_no_result, BoxNoResult.this);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvText = (TextView) findViewById(R.id.tvText);
    }

    /**
     * TextView.setTextSize with one argument reads the value as scaled pixels (sp).
     */
    public void setFontSize(int size) {
        tvText.setTextSize(size);
    }

    /**
     * Hiding uses GONE, so the image also gives up its layout space.
     */
    public void showImage(boolean show) {
        if (show) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
