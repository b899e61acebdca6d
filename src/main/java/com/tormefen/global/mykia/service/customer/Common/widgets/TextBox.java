/*
 * Text view that draws a thin rectangular outline on every redraw and marks the disabled state
 * with a translucent black background. The background is chosen once from the enabled state at
 * construction and again on each setEnabled call, with different alpha values in the two places.
 * All three constructors go through initCtrls, which also creates the Paint that onDraw reuses.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tormefen.global.mykia.service.customer.R;

public class TextBox extends AppCompatTextView {
    /**
     * Created in initCtrls, which every constructor calls, so onDraw can use it without a null
     * check.
     */
    Paint mPaint;
    public TextBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCtrls(context, attrs, defStyleAttr);
    }

    public TextBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initCtrls(context, attrs, 0);
    }

    public TextBox(@NonNull Context context) {
        super(context);

        initCtrls(context, null, 0);
    }

    /**
     * Runs after super(), so isEnabled() reflects any enabled value set from XML attributes.
     */
    void initCtrls(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // 기본적으로 Enable 로 됨으로, Enable 일때는 Background 를 없애고,
        // Disalbe 일때는 반투명한 회색을 칠해준다
        if(isEnabled()){
            setBackground(null);
        } else {
            // Alpha 30 of 255 is a light tint; setEnabled(false) uses alpha 160 instead, so the
            // same disabled view looks darker after an explicit setEnabled call than when it was
            // created disabled.
            setBackgroundColor(Color.argb(30, 0, 0, 0));
        }

        mPaint = new Paint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(enabled){
            setBackground(null);
        } else {
            // Alpha 160 of 255 gives a much darker overlay than the construction-time tint.
            setBackgroundColor(Color.argb(160, 0, 0, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineThickness = 2;

        // The colour is fetched on each draw, so the outline follows the current theme's resource
        // value.
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorRoundEditText));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineThickness);
        Rect rect = canvas.getClipBounds();
        // A stroke is centred on its path, so insetting each edge by half the thickness (1 px for
        // a 2 px line) keeps the whole line inside the clip; for bounds 0 to 200 wide the
        // rectangle runs from 1 to 199. Left and top are set to 1 outright rather than offset from
        // the clip origin.
        rect.left = lineThickness / 2;
        rect.right = rect.right - lineThickness / 2;
        rect.bottom = rect.bottom - lineThickness / 2;
        rect.top = lineThickness / 2;
        canvas.drawRect(rect, mPaint);

    }
}
