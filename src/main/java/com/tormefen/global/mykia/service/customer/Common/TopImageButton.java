package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

/**
 * A clickable compound button inflated from a layout with an icon image view and a title text
 * view. The constructors read the styled attributes into fields before initCtrls, because
 * initCtrls copies those fields into the inflated children. The code-only constructor reads no
 * attributes, so the title gets null text, size 0 and colour 0 from the field defaults. After
 * construction, setImageResource and setText change the icon and title directly.
 */
public class TopImageButton extends ConstraintLayout {

    ImageView mImageView;
    TextView mtvTitle;

    int mscaleType;
    Drawable mimage;
    String mtext;
    int mtextColor;
    float mtextSize;

    int mWidthScreen;
    int mHeightScreen;

    public TopImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before initCtrls, which applies mimage, mtext, mtextColor and
        // mtextSize to the children.
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    public TopImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttrs(attrs);
        initCtrls();
    }

    public TopImageButton(Context context) {
        super(context);
        initCtrls();
    }

    private void setAttrs(AttributeSet attrs){
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.TopImageButton);
        setTypeArray(typedArray);
    }
    private void setAttrs(AttributeSet attrs, int defStyle){
        // Passes defStyle as the default style attribute, so theme-supplied values apply when the
        // XML leaves them out.
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.TopImageButton, defStyle, 0);
        setTypeArray(typedArray);
    }
    private void setTypeArray(TypedArray typedArray){

        mtext=typedArray.getString(1);
        mtextColor=typedArray.getColor(2, Color.BLACK);
        // Read as a plain float, not a dimension, and later passed to setTextSize, which treats it
        // as sp; the default is 12sp.
        mtextSize=typedArray.getFloat(3, 12.0f);

        mimage=typedArray.getDrawable(0);
        mscaleType=typedArray.getIndex(4);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidthScreen=MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen=MeasureSpec.getSize(heightMeasureSpec);
    }

    void initCtrls(){
        inflate(getContext(), R.layout.image_button_main,this);

        setWillNotDraw(false);
        // Makes the whole layout take clicks, so a listener set on it fires for taps anywhere on
        // the button.
        setClickable(true);

        mImageView=(ImageView)findViewById(R.id.ivIcon);
        if(mimage!=null) mImageView.setImageDrawable(mimage);

        mtvTitle=(TextView)findViewById(R.id.tvTitle);
        mtvTitle.setText(mtext);
        mtvTitle.setTextSize(mtextSize);
        mtvTitle.setTextColor(mtextColor);
    }

    public void setImageResource(int resId){
        mImageView.setImageResource(resId);
    }
    public void setText(String txt){
        mtvTitle.setText(txt);
    }
}
