/*
 * Shows one row of a country or language picker built from item_country_language: a title and a
 * check mark. setSelected switches the row between a dark red title with a visible check and a
 * dark gray title with the check removed from layout.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class ItemCountryLanguage extends ConstraintLayout {
    public ItemCountryLanguage(@NonNull Context context) {
        super(context);
        initCtrl();
    }

    public ItemCountryLanguage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCtrl();
    }

    public ItemCountryLanguage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrl();
    }

    TextView mtvTitle;
    ImageView mivCheck;
    void initCtrl()
    {
        inflate(getContext(), R.layout.item_country_language, this);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Each row starts in the unselected look until setSelected is called.
        mtvTitle.setTextColor(getResources().getColor(R.color.colorDarkGray));

        mivCheck= (ImageView) findViewById(R.id.ivCheck);
    }


    /**
     * The super method is not called, so the View's own selected flag does not change and
     * isSelected does not reflect this call.
     */
    @Override
    public void setSelected(boolean select)
    {
        if (select)
        {
            mtvTitle.setTextColor(getResources().getColor(R.color.colorDarkRed));
            mivCheck.setVisibility(VISIBLE);
        }
        else
        {
            mtvTitle.setTextColor(getResources().getColor(R.color.colorDarkGray));
            mivCheck.setVisibility(GONE);
        }

        mtvTitle.invalidate();
    }

    public void setTitle(String strTitle)
    {
        mtvTitle.setText(strTitle);
    }
}
