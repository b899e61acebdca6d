/*
 * Draws a row of dot images for a paged view, one ImageView per page inside the inflated
 * LinearLayout. The selected page shows carousel_on and the others show btn_carousel. setMaxNumber
 * rebuilds every dot and moves the selection back to the first page. setSelect only swaps
 * drawables on the children that already exist.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class IndicatorMain extends ConstraintLayout {

    public IndicatorMain(@NonNull Context context) {
        super(context);
        initCtrl();
    }

    public IndicatorMain(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCtrl();
    }

    public IndicatorMain(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrl();
    }

    LinearLayout mLayout;
    /**
     * Dot count. It starts at 0, so a freshly inflated view shows no dots until setMaxNumber is
     * called.
     */
    int mMaxNumber;
    int mSelector;
    void initCtrl() {
        inflate(getContext(), R.layout.view_main_indicator, this);

        mLayout = (LinearLayout)findViewById(R.id.layoutView);

        resetSubViews();
    }
    public void setMaxNumber(int nCount)
    {
        mMaxNumber = nCount;
        mSelector = 0;
        if (mLayout != null) {
            resetSubViews();
        }
    }
    void resetSubViews() {

        mLayout.removeAllViews();

        for (int i = 0; i < mMaxNumber; i++) {
            addSubImageView(i);
        }
    }
    void addSubImageView(int nposition)
    {
        ViewGroup.LayoutParams subLayout;
        ImageView subView = new ImageView(getContext());
        subLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subView.setLayoutParams(subLayout);
        subView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (nposition == mSelector)
            subView.setImageResource(R.drawable.carousel_on);
        else
            subView.setImageResource(R.drawable.btn_carousel);

        // Inserting at position i keeps the child order equal to the page order, which setSelect
        // relies on when it indexes children.
        mLayout.addView(subView, nposition);
    }
    /**
     * An index outside 0..count-1 leaves every dot in the off state. The value is kept until the
     * next setMaxNumber resets it to 0.
     */
    public void setSelect(int nSelector)
    {
        mSelector = nSelector;
        for (int i = 0; i< mLayout.getChildCount(); i++)
        {
            // The cast holds because every child is added by addSubImageView.
            ImageView subView = (ImageView)mLayout.getChildAt(i);
            if (i == mSelector)
                subView.setImageResource(R.drawable.carousel_on);
            else
                subView.setImageResource(R.drawable.btn_carousel);
        }
    }
}
