/*
 * Text view that paints a filled circle and an outlined circle behind its text. The two colour
 * setters store the colour and trigger a redraw. onDraw sizes the circle to the smaller half of
 * the view, so a non-square view gets a centred circle rather than an oval.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn on a circle: filled with the circle colour and outlined with the border colour.
 * Both start transparent.
 */
public class CircleTextView extends AppCompatTextView {
    /**
     * A single Paint is used for both circles; the style and colour are set again before each
     * draw, so neither circle keeps the other's settings.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        // invalidate schedules onDraw, which then reads the new colour.
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 2-pixel stroke is centred on the edge, so the radius is inset by 1 pixel to keep it
        // inside the view.
        int lineThickness = 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 40x30 view gives cx 20, cy 15, and radius min(20, 15) - 1 = 14.
        float radius = Math.min(cx, cy) - lineThickness / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineThickness);
        mPaint.setColor(borderColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The text is drawn after the circles, so it sits on top of them.
        super.onDraw(canvas);
    }
}
