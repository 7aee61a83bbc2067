/*
 * Checks the expandable panel widget: its XML attributes, collapsing and expanding from code and
 * by a fling on the handle, and building it in code to grow sideways. inflate copies a layout
 * inflater's order: attributes first, then children, then onFinishInflate, then measure and layout
 * at 480 by 800. That order gives the panel its resolved children and real sizes before any test
 * step runs. A listener records every collapsed-state change in collapsedChanges, which the first
 * test reads.
 */
package org.evlaro.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melrazo.xpressmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpandablePanelTest {
    /**
     * Collapsed flags reported by the listener, oldest first.
     */
    final List<Boolean> collapsedChanges = new ArrayList<>();

    /** Builds the panel the way a layout inflates it: attributes, then children, then finish. */
    ExpandablePanel inflate(Activity activity, String collapsed) {
        // Handle and content are named by id, so these must match the ids given to the child views
        // below; the lengths are in pixels.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.collapsed, collapsed)
                .addAttribute(R.attr.handle, "@id/info_icon")
                .addAttribute(R.attr.content, "@id/title_text")
                .addAttribute(R.attr.expandDirection, "down")
                .addAttribute(R.attr.duration, "120")
                .addAttribute(R.attr.minLength, "20px")
                .addAttribute(R.attr.maxLength, "300px")
                .build();
        ExpandablePanel panel = new ExpandablePanel(activity, attributes);
        View handle = new View(activity);
        handle.setId(R.id.info_icon);
        handle.setLayoutParams(new LinearLayout.LayoutParams(100, 40));
        View content = new View(activity);
        content.setId(R.id.title_text);
        content.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        // The content's minimum height of 1000 is well above maxLength, so the 300 limit is what
        // stops growth.
        content.setMinimumHeight(1000);
        panel.addView(handle);
        panel.addView(content);
        // Called by hand, after both children are added, because the panel is not inflated from
        // XML.
        panel.onFinishInflate();
        activity.setContentView(panel);
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 800);
        panel.setListener(new ExpandablePanelListener() {
            @Override
            public void onExpansionComplete(ExpandablePanel panel, int newContentSize) {
            }

            @Override
            public void onContentSizeChanged(ExpandablePanel panel, int newContentSize) {
            }

            @Override
            public void onCollapsedChanged(ExpandablePanel panel, boolean nowCollapsed) {
                collapsedChanges.add(nowCollapsed);
            }
        });
        return panel;
    }

    static void touch(View handle, int action, long time, float y) {
        // Arguments are down time 0 and meta state 0; x stays fixed at 50, and only y and the
        // event time change between calls.
        MotionEvent event = MotionEvent.obtain(0, time, action, 50, y, 0);
        handle.dispatchTouchEvent(event);
        // Recycled because obtain takes the event from a shared pool.
        event.recycle();
    }

    @Test
    public void attributesSetUpThePanelAndTheHandleExpandsAndCollapsesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandablePanel panel = inflate(activity, "false");
        assertEquals(R.id.info_icon, panel.getHandle().getId());
        assertEquals(RelativeDirection.DOWN, panel.getExpandDirection());
        assertEquals(300, panel.getMaxLength());
        assertEquals(20, panel.getMinLength());
        // The content ends up as the first child even though the handle was added first.
        assertEquals(panel.getContent(), panel.getChildAt(0));
        assertFalse(panel.isCollapsed());

        // Called with false and 0 as the second and third arguments, the panel collapses at once
        // to minLength.
        panel.setCollapsedWithAnimation(true, false, 0);
        assertTrue(panel.isCollapsed());
        assertEquals(20, panel.getContentHeight());
        // Collapsing changes the content's layout params and requests a new layout.
        assertTrue(panel.getContent().isLayoutRequested());

        // A fast throw of the handle away from the content expands the panel to its limit.
        long now = SystemClock.uptimeMillis();
        View handle = panel.getHandle();
        // y climbs from 100 to 300 to 500 within 20 ms, which is downward, the expand direction.
        touch(handle, MotionEvent.ACTION_DOWN, now, 100);
        touch(handle, MotionEvent.ACTION_MOVE, now + 10, 300);
        touch(handle, MotionEvent.ACTION_UP, now + 20, 500);
        assertFalse(panel.isCollapsed());
        // Expansion stops at maxLength, 300, not at the content's larger minimum height.
        assertEquals(300, panel.getContentHeight());
        assertEquals(Boolean.FALSE, collapsedChanges.get(collapsedChanges.size() - 1));
    }

    @Test
    public void aPanelInflatedCollapsedStartsAtItsMinimumAndSizesFollowTheDirection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandablePanel panel = inflate(activity, "true");
        assertTrue(panel.isCollapsed());
        // Starting collapsed sets the content's height parameter to minLength, 20.
        assertEquals(20, panel.getContent().getLayoutParams().height);
        // For a downward panel, the content size is its height.
        panel.setContentHeight(250);
        assertEquals(250, panel.getContent().getLayoutParams().height);

        // Built in code, it expands to the right; its handle is already a child when content
        // that sits in another layout comes in.
        View handle = new View(activity);
        // The setters below replace the views passed to this constructor.
        ExpandablePanel sideways = new ExpandablePanel(activity, new View(activity), new View(activity), RelativeDirection.RIGHT);
        sideways.setHandle(handle);
        View content = new View(activity);
        content.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        new LinearLayout(activity).addView(content);
        // The content is taken from its other parent, and the handle stays after it.
        sideways.setContent(content);
        // RIGHT gives a horizontal layout.
        assertEquals(LinearLayout.HORIZONTAL, sideways.getOrientation());
        assertEquals(sideways, content.getParent());
        assertTrue(sideways.indexOfChild(handle) > sideways.indexOfChild(content));
        sideways.setMaxWeight(1f);
        sideways.setMaxLength(-1);
        // Measured before the width is set, as in the inflated case.
        sideways.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // For a sideways panel, the content size is its width.
        sideways.setContentWidth(200);
        assertEquals(200, content.getLayoutParams().width);
    }
}
