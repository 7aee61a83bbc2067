/*
 * A date picker that, at the start of each touch gesture, asks its ancestors not to intercept that
 * gesture, so a scrolling container around it does not take over drags meant for the picker.
 */
package com.melrazo.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

public class ScrollingCalendarView extends DatePicker {

    public ScrollingCalendarView(Context context) {
        super(context);
    }

    public ScrollingCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        // Returning false leaves every event to the picker's children; asking the parent is the
        // only effect.
        return false;
    }
}
