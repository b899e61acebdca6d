/*
 * A custom title bar that inflates view_topbar into itself and reads title, colour and button
 * flags from XML attributes. It uses those flags to set up a left and a right image button. The
 * left button is back or side menu, with back winning if both are set; the right is RSA or help,
 * with RSA winning. Clicks either run built-in behaviour, which needs setParentActivity first, or
 * fall through to listeners given to the setter methods. Attributes must be read before initCtrls,
 * since initCtrls uses the fields they fill.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

public class TopbarView extends ConstraintLayout implements View.OnClickListener {
    View.OnClickListener mOnClickListenerLeft;
    View.OnClickListener mOnClickListenerRight;
    String mtitle;
    int mtextcolor;
    float mtextsize;
    boolean museBackButton;
    boolean museRSAButton;
    boolean museHelpButton;
    boolean museSideMenuButton;
    BaseNavigationActivity mParentActivity;
    /**
     * Without attributes, every flag is false, so both buttons are GONE and the title is null.
     * mtextcolor stays 0, which as an ARGB colour is fully transparent.
     */
    public TopbarView(Context context) {
        super(context);
        initCtrls();
    }

    public TopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    public TopbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }
    private void setAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopbarView);
        setTypeArray(typedArray);
    }

    private void setAttrs(AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopbarView, defStyle, 0);
        setTypeArray(typedArray);
    }
    private void setTypeArray(TypedArray typedArray)
    {
        // indices into R.styleable.TopbarView
        museBackButton = typedArray.getBoolean(3,false);
        museSideMenuButton = typedArray.getBoolean(6,false);
        museRSAButton = typedArray.getBoolean(5,false);
        museHelpButton = typedArray.getBoolean(4,false);
        mtitle = typedArray.getString(0);
        // White is used when the colour attribute is absent.
        mtextcolor = typedArray.getColor(1, Color.WHITE);
        // Recycling must come after every read, because the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    private void initCtrls() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout to this view, so the findViewById
        // calls below search inside it.
        mInflater.inflate(R.layout.view_topbar, this);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mtitle);
        tvTitle.setTextColor(mtextcolor);
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);
        ImageButton btnRight = (ImageButton) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
        if (museBackButton || museSideMenuButton) {
            btnLeft.setVisibility(VISIBLE);
            if (museBackButton) {
                btnLeft.setImageResource(R.drawable.icon_back);
            } else if (museSideMenuButton) {
                btnLeft.setImageResource(R.drawable.main_icon_menu);
            }
        } else {
            btnLeft.setVisibility(GONE);
        }
        // RSA takes precedence: with both flags true, the right button shows main_icon_sos and
        // acts as RSA on click.
        if (museRSAButton || museHelpButton) {
            if (museRSAButton) {
                btnRight.setImageResource(R.drawable.main_icon_sos);
            } else {
                btnRight.setImageResource(R.drawable.main_icon_help);
            }
            btnRight.setVisibility(VISIBLE);
        } else {
            btnRight.setVisibility(GONE);

        }

    }

    public void setTitle(String title) {
        mtitle = title;
        ((TextView) findViewById(R.id.tvTitle)).setText(mtitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                // With the back flag and a parent set, a tap finishes the activity and skips any
                // left listener. Without a parent, the listener handles the tap.
                if (museBackButton && mParentActivity != null) {
                    mParentActivity.finish();
                } else if (mOnClickListenerLeft != null) {
                    mOnClickListenerLeft.onClick(view);
                }
                break;
            case R.id.btnRight:
                if (museRSAButton && mParentActivity != null) {
                    Intent intent = new Intent(mParentActivity, RoadsideAssistActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing RoadsideAssistActivity instance
                    // in the task is reused and the activities above it are closed, instead of
                    // stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mParentActivity.startActivity(intent);
                } else if (mOnClickListenerRight != null) {
                    mOnClickListenerRight.onClick(view);
                }
                break;
        }
    }
    /**
     * The back and side-menu setters share mOnClickListenerLeft, so the last call wins. The RSA
     * and help setters likewise share the right listener.
     */
    public void setOnClickListenerBack(View.OnClickListener listener) {
        mOnClickListenerLeft = listener;
    }
    public void setOnClickListenerSideMenu(View.OnClickListener listener) {
        mOnClickListenerLeft = listener;
    }
    public void setOnClickListenerRSA(View.OnClickListener listener) {
        mOnClickListenerRight = listener;
    }
    public void setOnClickListenerHelp(View.OnClickListener listener) {
        mOnClickListenerRight = listener;
    }
    /**
     * Without a parent, the back and RSA flags give no built-in action, and clicks go to the
     * listeners instead.
     */
    public void setParentActivity(BaseNavigationActivity parent) {
        mParentActivity = parent;
    }
}
