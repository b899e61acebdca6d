/*
 * Edit field that shows the clear icon in the end compound-drawable slot only while it has focus
 * and holds text. Focus changes and text changes both recompute this visibility. onTouchEvent
 * reads the same slot to decide whether a touch hits the icon. The icon drawable is created once
 * in the constructor and reused whenever it is shown or hidden.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.R;

/**
 * EditText with a clear (x) icon at its end, shown while the field has focus and text. Tapping the
 * icon empties the field.
 */
public class EditTextWithClearBtn extends AppCompatEditText {

    /** Letters and digits only; the same filter as CommonInputFilters.filterEngNum. */
    public static final InputFilter filterEngNum = CommonInputFilters.filterEngNum;

    private final Drawable clearDrawable;

    public EditTextWithClearBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.input_btn_x);
        int size = (int) getTextSize();
        // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to a
        // square the height of the text size in pixels.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom; only the right slot (index 2) is
        // swapped, and the other three drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon; gaining focus shows it only when the field already
        // holds text.
        setClearIconVisible(focused && length() > 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon counts as hit when the touch x lies within the icon width of the inner right
        // edge: for width 300, paddingRight 16 and a 40-pixel icon, any x above 244 hits.
        if (getCompoundDrawables()[2] != null && isEnabled()
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Every event in that zone is consumed, so the cursor does not move there; only
            // ACTION_UP clears the text, and the resulting onTextChanged hides the icon.
            if (event.getAction() == MotionEvent.ACTION_UP) setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor for XML text, before the icon exists.
        if (clearDrawable != null) setClearIconVisible(isFocused() && text.length() > 0);
    }
}
