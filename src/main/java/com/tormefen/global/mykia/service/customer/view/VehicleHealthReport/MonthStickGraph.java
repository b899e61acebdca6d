/*
 * Draws one filled vertical bar, centred horizontally and rising from the bottom edge; its height
 * is a percentage of the view height. onMeasure records the offered size and the bar width.
 * setValue and setColor store state and request a redraw. onDraw paints the bar from those fields.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.tormefen.global.mykia.service.customer.R;

public class MonthStickGraph extends RelativeLayout {

	Paint mPaint;
	int mWidthScreen;
	int mHeightScreen;
	int mWidthStick;
	float mValue;
	int mColor;

	public MonthStickGraph(Context context) {
		super(context);

		initCtrls();
	}

	public MonthStickGraph(Context context, AttributeSet attrs) {
		super(context, attrs);

		setAttrs(attrs);
		initCtrls();
	}

	public MonthStickGraph(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setAttrs(attrs, defStyleAttr);
		initCtrls();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		 // Stores the spec sizes offered by the parent rather than the final measured size; onDraw
		 // draws nothing until a non-zero width has been stored here.
		 mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
		 mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);


		// The bar is 40 dp wide, converted to pixels for the current display density; for example,
		// at density 3 it is 120 px.
		mWidthStick = convertDpToPx( 40);

		invalidate();
	}

	private void setAttrs(AttributeSet attrs) { }

	private void setAttrs(AttributeSet attrs, int defStyle) {  }

	private void setTypeArray(TypedArray a) {  }

	private void initCtrls() {
		mPaint = new Paint();
		setWillNotDraw(false);
		mColor = getResources().getColor(R.color.kia_key_color_white);
		// Starts at 0 percent, so nothing visible is drawn until setValue gives a positive value.
		mValue = 0 ;
	}
	public void setValue(float value) {
		mValue = value;
		invalidate();
	}
	/**
	 * Code 1 selects the black key color; any other code, including 0, selects grey.
	 */
	public void setColor(int color) {
		if(color == 1) {
			mColor = getResources().getColor(R.color.kia_key_color_black);
		}else {
			mColor = getResources().getColor(R.color.kia_key_color_grey);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mWidthScreen == 0)
			return;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		float left = (float) (mWidthScreen/2 - mWidthStick/2);
		// mValue is a percentage of the height. Example: height 200 and value 25 give top = 200 -
		// 50 = 150, so the bar covers the lowest quarter. Values above 100 push top above the
		// view.
		float top = mHeightScreen - (mHeightScreen * mValue)/100;
		float right = (float) (mWidthScreen/2 + mWidthStick/2);
		float bottom = (float) (mHeightScreen);
		canvas.drawRect(left,top,right,bottom,mPaint);
	}

	private int convertDpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
