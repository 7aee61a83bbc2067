/*
 * A single-line TextView that shrinks its text to fit its width. Both a size change and a text
 * change call fitText. fitText steps the paint size down one pixel at a time from the size the
 * view was created with, until the text fits or reaches a floor of 10sp.
 */
package com.melrazo.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size, down to a floor, until the text fits its width.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_SP = 10;
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the constructor is the ceiling for every later fit. fitText's own
        // setTextSize calls change getTextSize but never this field, so text can grow back when it
        // gets shorter.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitText(width);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitText(getWidth());
    }

    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // A view that is not yet laid out (width 0) or has no usable space leaves the text size
        // unchanged.
        if (available <= 0 || maxTextSize == 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        getPaint().setTextSize(size);
        String text = getText().toString();
        // Example: with a 40px start size, a 250px space and text measuring 300px, the size drops
        // by 1px per pass until the text measures 250 or less, or until the 10sp floor is reached,
        // whichever comes first.
        while (size > minSize && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // Pixel units apply the measured size exactly, without scaling it again by the display
        // density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
