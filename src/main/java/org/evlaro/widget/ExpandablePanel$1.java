package org.evlaro.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Drags and flings on the handle resize the content, carrying the drag start and the velocity
 * tracker between events.
 */
class ExpandablePanel$1
implements View.OnTouchListener {

	float startX, startY;
	VelocityTracker velocityTracker;
	
	final ExpandablePanel panel;
	private float minVelocity;
	         
	ExpandablePanel$1(ExpandablePanel expandablePanel)
	{
		panel = expandablePanel;
		// In pixels per second, matching computeCurrentVelocity(1000); slower releases settle in
		// place.
		minVelocity = 200;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v != panel.handle) return false;
		
		// Init some more variables:
		final float x = event.getRawX();
		final float y = event.getRawY();
		
		// Main switch to decide what to do with the touch event:
		switch (event.getAction())
		{
			// User has started touching the handle
			case MotionEvent.ACTION_DOWN:
			{
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);

				startX = x;
				startY = y;
				// The drag starts from the size on screen, which may differ from the stored value
				// after an animation.
				panel.contentHeight = panel.content.getHeight();
				panel.contentWidth = panel.content.getWidth();
				panel.dragging = true;
				break;
			}

			// User has stopped touching the handle
			case MotionEvent.ACTION_UP:
			{
				if (!panel.dragging)
				{
					return false;
				}

				panel.dragging = false;
				
				// Figure out what to do with the panel, based on velocity:
				velocityTracker.computeCurrentVelocity(1000);
				final float velocityY = velocityTracker.getYVelocity();
				final float velocityX = velocityTracker.getXVelocity();
				velocityTracker.recycle();
				
				// Set up some variables needed on the next bits:
				final int orientationDimension = (panel.vertical ? panel.contentHeight : panel.contentWidth);
				final float velocity = (panel.vertical ? velocityY : velocityX);
				
				// If we're not moving the panel, decide how to position it:
				if (Math.abs(velocity) < minVelocity)
				{
					// If the panel is at its minimum length, it counts as collapsed:
					if (orientationDimension == panel.minLength) {
						panel.collapsed = true;
					}
					// Otherwise, it counts as expanded:
					else {
						panel.collapsed = false;
					}
					if (panel.listener != null) {
						panel.listener.onCollapsedChanged(panel.self, panel.isCollapsed());
					}
					break;
				}

				// Toggle the collapsed state if the velocity reaches the minimum velocity:
				boolean expanding = false;
				// This flag is passed as the collapsed argument. It is true for a throw toward the
				// content side: up for DOWN, left for RIGHT, down for UP, right for LEFT.
				if (panel.expandDirection == RelativeDirection.DOWN || 
					panel.expandDirection == RelativeDirection.RIGHT)
				{
					expanding = velocity < 0;
				}
				else
				{
					expanding = velocity > 0;
				}

				// Toggle the sliding drawer:
				final int initialThrow =
					(int)Math.abs((orientationDimension - (expanding ? panel.minLength : panel.getMaxCalculatedLength())) / velocity);
				panel.setCollapsedWithAnimation(expanding, true, initialThrow);
				break;
			}

			// User is dragging the handle around:
			case MotionEvent.ACTION_MOVE:
			{

				// If we're not dragging the handle, then we forget about it:
				if (!panel.dragging)
				{
					return false;
				}
				
				// Add to the velocityTracker:
				velocityTracker.addMovement(event);

				// Get the LayoutParams for the contents of the panel:
				final LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)panel.content.getLayoutParams();
				int maxLength = panel.getMaxCalculatedLength();

				// Set the new length of the panel while checking the bounds:
				if (panel.vertical)
				{
					final float dy = startY - y;
					// Example: startY 500 and y 520 give dy -20, so a DOWN panel grows by 20.
					// Fractions of a pixel are truncated on each event.
					panel.contentHeight += (panel.expandDirection == RelativeDirection.DOWN ? -1 : 1) * (int)dy;
					if (panel.contentHeight < panel.minLength) panel.contentHeight = panel.minLength;
					// The maximum is applied last, so it wins when it is below minLength.
					if (panel.contentHeight > maxLength) panel.contentHeight = maxLength;
					contentParams.height = panel.contentHeight;
				}
				else
				{
					final float dx = startX - x;
					panel.contentWidth += (panel.expandDirection == RelativeDirection.RIGHT ? -1 : 1) * (int)dx;
					if (panel.contentWidth < panel.minLength) panel.contentWidth = panel.minLength;
					if (panel.contentWidth > maxLength) panel.contentWidth = maxLength;
					contentParams.width = panel.contentWidth;
				}

				// Resetting the start makes each move event add only its own delta.
				startX = x;
				startY = y;
				
				// Set the content panel's height or width appropriately:
				panel.content.setLayoutParams(contentParams);

				if (panel.listener != null) {
					panel.listener.onContentSizeChanged(panel.self, panel.vertical ? panel.contentHeight : panel.contentWidth);
				}
				break;
			}

			// Something external has called us off; better just stop now:
			case MotionEvent.ACTION_CANCEL:
			{
				panel.dragging = false;
				velocityTracker.recycle();
				break;
			}
		}
		return true;
	}

}
