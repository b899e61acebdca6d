/*
 * Text view that rewrites every text passed to setText so that line breaking can happen between
 * any two characters; a null text is passed through unchanged.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that may wrap between any two characters instead of only at word boundaries: a
 * zero-width space is put between the characters of every text that is set.
 */
public class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : text.toString().replace("", "\u200B"), type);
    }
}
