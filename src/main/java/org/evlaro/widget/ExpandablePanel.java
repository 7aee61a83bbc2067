package org.evlaro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.melrazo.common.ResizeAnimation;
import com.melrazo.xpressmobile.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * A panel with a handle and a content view that can expand downwards, upwards, to the left,
 * or to the right.  You can collapse or expand it by calling setCollapsed(boolean), or set its
 * size by calling setContentHeight(int) or setContentWidth(int) depending on the direction the
 * panel is expanding in.  Dragging or flinging the handle resizes the content.  The handle and
 * content attributes are required and must refer to valid children.
 */
@EViewGroup
public class ExpandablePanel extends LinearLayout {

	/**
	 * The inner listeners pass this reference to callbacks as the panel.
	 */
	ExpandablePanel self = this;

	View handle;
	View content;
	
	/**
	 * Attached to the handle in onFinishInflate and setHandle.
	 */
	OnTouchListener mTouchListener = new HandleTouchListener(this);
	boolean dragging;
	private float maxWeight;
	/**
	 * A negative value means no fixed limit; only weight and available space then cap the length.
	 */
	private int maxLength;
	int minLength;
	/**
	 * These are recorded in onMeasure and read by getMaxCalculatedLength; they stay 0 until the
	 * first measure pass.
	 */
	private int measuredWidth;
	private int measuredHeight;
	private int handleWidth;
	private int handleHeight;
	RelativeDirection expandDirection;
	boolean vertical;
	private int contentId;
	private int handleId;
	private int duration;
	boolean collapsed;
	int contentWidth;
	int contentHeight;
	ExpandablePanelListener listener;

	//////////////////////////////////////////////
	// Getters and Setters:
	//////////////////////////////////////////////

	/**
	 * Get whether or not the ExpandablePanel is in a collapsed state or not.
	 * @return True if collapsed, false otherwise.
	 */
	public boolean isCollapsed()
	{
		return collapsed;
	}
	
	/**
	 * Get the content View of the ExpandablePanel.
	 * @return The linked content View.
	 */
	public View getContent()
	{
		return content;
	}
	
	/**
	 * Get the Height of the content section.
	 * @return The height (in pixels) of the content section.
	 */
	public int getContentHeight()
	{
		return contentHeight;
	}
	
	/**
	 * Get the initial reference ID for the content section.
	 * @return The content section reference ID.
	 */
	public int getContentId() 
	{
		return contentId;
	}

	/**
	 * Get the Width of the content section.
	 * @return The width (in pixels) of the content section.
	 */
	public int getContentWidth()
	{
		return contentWidth;
	}

	/**
	 * Get the time (in ms) that the ExpandablePanel takes to expand or collapse.
	 * @return The length of time in milliseconds.
	 */
	public int getDuration()
	{
		return duration;
	}
	
	/**
	 * Get the direction of expansion.
	 * @return The RelativeDirection that indicates which direction the panel is expanding.
	 */
	public RelativeDirection getExpandDirection()
	{
		return expandDirection;
	}
		
	/**
	 * Get the View that is the handle for opening and closing.
	 * @return The View containing the logic for the opening and closing tray.
	 */
	public View getHandle()
	{
		return handle;
	}
	
	/**
	 * Get the height of the handle.
	 * @return The integer for handle height (in pixels).
	 */
	public int getHandleHeight()
	{
		return handleHeight;
	}
	
	/**
	 * Get the reference ID of the handle that was initially set
	 * @return The integer reference ID (defined in XML).
	 */
	public int getHandleId()
	{
		return handleId;
	}

	/**
	 * Get the width of the handle.
	 * @return The integer for handle width (in pixels).
	 */
	public int getHandleWidth()
	{
		return handleWidth;
	}

	/**
	 * Get the maximum length of the panel
	 * @return The integer length (in pixels), negative if not limited.
	 */
	public int getMaxLength()
	{
		return maxLength;
	}
	
	/**
	 * Get the fraction of the total available view length that the panel can take.
	 * @return The float fraction of the total available view length.
	 */
	public float getMaxWeight()
	{
		return maxWeight;
	}
	
	/**
	 * Get the minimum length of the panel.
	 * @return The integer for minimum length (in pixels).
	 */
	public int getMinLength()
	{
		return minLength;
	}
	
	/**
	 * Links the handle and content views once the children are inflated.
	 */
	@Override
	protected void onFinishInflate()
	{	
		// The constructor assigns expandDirection directly, so vertical is only derived here.
		vertical = (expandDirection == RelativeDirection.DOWN || expandDirection == RelativeDirection.UP);

		// If no child has the handle id, findViewById returns null and the next line throws.
		handle = findViewById(getHandleId());
		handle.setOnTouchListener(mTouchListener);
		setContent(findViewById(getContentId()));
		// A panel inflated collapsed starts at its minimum length.
		if (collapsed) {
			collapsed = false;
			setCollapsedWithAnimation(true, false, duration);
		}
		
		// This runs again so the order also holds when setContent found the same view and skipped
		// its own reorder.
		reorderViews();
		
		super.onFinishInflate();
	}

	/**
	 * Get the size of available space given
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Sizes are taken before super so later length limits use the space the parent offers.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//////////////////////////////////////////////
	// Public Functions:
	//////////////////////////////////////////////

	/**
	 * Either collapse or expand this panel with the default animation settings
	 * @param collapsed  Sets whether or not this panel is collapsed or expanded (true == collapsed, false == expanded).
	 */
	public void setCollapsed(boolean collapsed) {
		setCollapsedWithAnimation(collapsed, true, duration);
	}

	/**
	 * Change the content associated with this View.
	 * @param _content The new content View.
	 */
	public void setContent(View _content) {
		if (_content == null) {
			throw new NullPointerException("Content cannot be null.");
		}

		// Passing the same view does nothing. A new view is re-added and sized to the full
		// calculated length, whatever the collapsed flag says.
		if (content != _content) {
			content = _content;
			reorderViews();
			setContentLength(getMaxCalculatedLength());
		}
	}

	public void setContentHeight(int contentHeight)
	{
		// In vertical mode the stored height is capped at the calculated maximum; for example, a
		// request of 500 with a maximum of 320 stores 320.
		if (this.contentHeight != contentHeight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
			if (vertical) {
				final int maxLength = getMaxCalculatedLength();
				contentHeight =
					(contentHeight > maxLength 
							? maxLength
							: contentHeight);
			}
			params.height = contentHeight;
			content.setLayoutParams(params);
			this.contentHeight = contentHeight;
		}
	}

	public void setContentId(int contentId) {
		// During construction no children exist yet, so this only records the id, and
		// onFinishInflate resolves it.
		if (this.contentId != contentId) {
			this.contentId = contentId;
			View _content = findViewById(this.contentId);
			if (_content != null) {
				setContent(_content);
			}
		}
	}

	public void setContentWidth(int contentWidth)
	{
		if (this.contentWidth != contentWidth) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
			if (!vertical) {
				final int maxLength = getMaxCalculatedLength();
				contentWidth =
					(contentWidth > maxLength
							? maxLength
							: contentWidth);
			}
			params.width = contentWidth;
			content.setLayoutParams(params);
			this.contentWidth = contentWidth;
		}
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setExpandDirection(RelativeDirection expandDirection)
	{
		this.expandDirection = expandDirection;
		// vertical must be updated before reorderViews, which picks the orientation from it.
		vertical = (this.expandDirection == RelativeDirection.UP || this.expandDirection == RelativeDirection.DOWN);
		reorderViews();
	}

	public void setHandle(View _handle) {
		if (_handle == null) {
			throw new NullPointerException("Handle cannot be null.");
		}

		if (handle != _handle) {
			handle = _handle;
			handle.setOnTouchListener(mTouchListener);
			reorderViews();
		}
	}

	public void setHandleHeight(int handleHeight)
	{
		// The stored handle height is subtracted from the weight limit in getMaxCalculatedLength.
		if (this.handleHeight != handleHeight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)handle.getLayoutParams();
			params.height = handleHeight;
			handle.setLayoutParams(params);
			this.handleHeight = handleHeight;
		}
	}

	public void setHandleId(int handleId) {
		if (this.handleId != handleId) {
			this.handleId = handleId;
			View _handle = findViewById(this.handleId);
			if (_handle != null) {
				setHandle(_handle);
			}
		}
	}

	public void setHandleWidth(int handleWidth)
	{
		if (this.handleWidth != handleWidth) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)handle.getLayoutParams();
			params.width = handleWidth;
			handle.setLayoutParams(params);
			this.handleWidth = handleWidth;
		}
	}

	public void setListener(ExpandablePanelListener listener) {
		this.listener = listener;
	}

	public void setMaxLength(int maxLength)
	{
		// This only shrinks content that is now too long; it never grows content to the new limit.
		if (this.maxLength != maxLength) {
			this.maxLength = maxLength;
			int realMaxLength = getMaxCalculatedLength();
			if (getContentLength() > realMaxLength) {
				setContentLength(realMaxLength);
			}
		}
	}

	public void setMaxWeight(float maxWeight)
	{
		if (this.maxWeight != maxWeight) {
			this.maxWeight = maxWeight;
			int realMaxLength = getMaxCalculatedLength();
			if (getContentLength() > realMaxLength) {
				setContentLength(realMaxLength);
			}
		}
	}

	public void setMinLength(int minLength)
	{
		// This only grows content that is now too short.
		if (minLength != this.minLength) {
			this.minLength = minLength;
			if (getContentLength() < minLength) {
				setContentLength(minLength);
			}
		}
	}

	/**
	 * Reorders the handle and content contained internally based on the specified expand direction.  Internal use.
	 */
	private void reorderViews()
	{
		// The content or the handle may sit in another ViewGroup. Each view is removed from its
		// own parent and re-added here, so neither ends up with two parents.
		ViewGroup parent = (content != null && content.getParent() instanceof ViewGroup 
							? (ViewGroup)content.getParent() 
							: this);

		parent.removeView(content);
		parent = (handle != null && handle.getParent() instanceof ViewGroup
					? (ViewGroup)handle.getParent()
					: this);
		parent.removeView(handle);		

		setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

		// If either view is missing, both stay removed and only the orientation changes.
		if (content != null && handle != null)
		{
			switch (expandDirection)
			{
				// DOWN and RIGHT put the content first with the handle after it; UP and LEFT put
				// the handle first.
				case DOWN:
				case RIGHT:
					addView(content);
					addView(handle);
					break;
	
				case UP:
				case LEFT:
					addView(handle);
					addView(content);
					break;
			}
		}
		
	}

	/**
	 * The current length of the content view in pixels depending on the direction of expansion.
	 * @return Returns either a width or height depending on direction of expansion.
	 */
	private int getContentLength()
	{
		return vertical ? getContentHeight() : getContentWidth();
	}

	/**
	 * Get the calculated maximum length of the panel that it can open to.  This takes into account
	 * both max weight and max length.
	 * @return Returns either a width or height depending on direction of expansion.
	 */
	final int getMaxCalculatedLength()
	{
		// Example: vertical, measuredHeight 800, maxWeight 0.5 and handleHeight 40 give 360.
		// Before the first onMeasure this is minus the handle size.
		int maxByWeightLength =
			(int)((vertical ? measuredHeight : measuredWidth ) * maxWeight) - (vertical ? handleHeight : handleWidth);

		// This re-measures the content as a side effect, so every call changes its measured size.
		content.measure(
			MeasureSpec.makeMeasureSpec(
				vertical ? measuredWidth : maxByWeightLength,
				MeasureSpec.AT_MOST
				),
			MeasureSpec.makeMeasureSpec(
				vertical ? maxByWeightLength : measuredHeight,
				MeasureSpec.AT_MOST));
		
		// The result is the smallest of the content's own size, the weight limit, and maxLength
		// (or the whole side when maxLength is negative). With maxLength 300 and the numbers
		// above, this gives 300.
		return 
			Math.min(
				vertical
					? content.getMeasuredHeight()
					: content.getMeasuredWidth(),
				Math.min(
					maxByWeightLength,
					maxLength >= 0
						? maxLength
						: (vertical ? measuredHeight 
									: measuredWidth))
				);
	}

	/**
	 * Set the length of the content in pixels depending on the direction of expansion.
	 */
	private void setContentLength(int length) {
		if (vertical) {
			setContentHeight(length);
		} else {
			setContentWidth(length);
		}
	}

	/**
	 * Toggle this panel from the collapsed state to the expanded state.  Note, if collapsed will be 
	 * true, then the panel will be collapsed, otherwise it will be expanded.  The duration parameter
	 * is the time the animation takes; a throw of the handle passes a duration computed from its velocity.
	 * @param collapsed Whether or not the resulting panel should be collapsed or expanded.
	 * @param animate Whether or not to animate the opening / closing of the panel.
	 * @param duration The duration (in ms) of the animation.
	 */
	public void setCollapsedWithAnimation(boolean collapsed, boolean animate, int duration) {
		// Asking for the current state does nothing. Expanding targets the calculated maximum, and
		// collapsing targets minLength.
		if (this.collapsed != collapsed) {
			int newLength = getMaxCalculatedLength();
			if (collapsed) {
				newLength = getMinLength();
			}
			if (animate) {
				// Have to get a ResizeAnimation and have it start immediately
				ResizeAnimation animation = new ResizeAnimation(
					content,
					contentWidth,
					contentHeight,
					vertical ? contentWidth : newLength,
					vertical ? newLength : contentHeight,
					duration);
				// Set up listener for end of animation
				animation.setAnimationListener(new ExpansionCompleteListener(this, newLength));

				// Set the animation on the container and kick it off
				content.clearAnimation();
				content.setAnimation(animation);
				content.startAnimation(animation);
			} else {
				if (vertical) {
					content.getLayoutParams().height = newLength;
				} else {
					content.getLayoutParams().width = newLength;
				}
				content.requestLayout();
			}

			// The stored length changes right away, before any animation ends; the end listener
			// reports the same target.
			if (vertical) {
				contentHeight = newLength;
			} else {
				contentWidth = newLength;
			}

			// The flag is set before the listener fires, so isCollapsed() already returns the new
			// state.
			this.collapsed = collapsed;
			if (listener != null) {
				listener.onCollapsedChanged(self, isCollapsed());
			}
		}
	}

	/**
	 * Constructor that takes a context and an attribute set.
	 */
	public ExpandablePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel);

		// Defaults: 300 ms duration, DOWN, weight 1.0, no maxLength (-1), minLength 0.
		duration = a.getInteger(
			0,
			300);

		expandDirection = RelativeDirection.fromValue(
				a.getInteger(
					5, 
					RelativeDirection.DOWN.ordinal()));

		
		// Only the %p form is scaled to 1, so "50%p" gives 0.5 while a plain "50%" gives 0.
		maxWeight = a.getFraction(
			3, 
			0,
			1,
			1.0f);
		
		maxLength = a.getDimensionPixelSize(
			6, 
			-1);
		
		minLength = a.getDimensionPixelSize(
			7, 
			0);
		
		// If the maxWeight param is outside the bounds, reset & cry:
		if (maxWeight < 0.0f || maxWeight > 1.0f)
		{
			Log.w("ExpandablePanel",
					String.format(
						"MaxWeight must be between 0 & 1.  Value entered: %f",
						maxWeight));
			maxWeight = 1.0f;
		}
		
		setHandleId(a.getResourceId(1, 0));
		// Missing ids are kept as exceptions and thrown only after the TypedArray is recycled.
		IllegalArgumentException noHandle = null;
		
		if (getHandleId() == 0) {
			noHandle = new IllegalArgumentException(a.getPositionDescription()
					+ ": The handle attribute is required and must refer"
					+ " to a valid child.");
		}

		setContentId(a.getResourceId(2, 0));
		IllegalArgumentException noContent = null;
		
		if (getContentId() == 0) {
			noContent = new IllegalArgumentException(a.getPositionDescription()
					+ ": The content attribute is required and must refer"
					+ " to a valid child.");
		}

		handle = findViewById(getHandleId());
		content = findViewById(getContentId());

		handleHeight = a.getDimensionPixelSize(8, 0);
		handleWidth = a.getDimensionPixelSize(9, 0);
		// The children do not exist yet, so onFinishInflate applies the collapsed length.
		collapsed = a.getBoolean(4, false);

		// Recycled before any throw, so the array is returned even when an attribute is missing.
		a.recycle();

		// A missing content attribute is reported in preference to a missing handle:
		if (noContent != null)
		{
			throw noContent;
		}

		if (noHandle != null)
		{
			throw noHandle;
		}

		setBaselineAligned(false);
	}
	
	/**
	 * This stores the two views and the direction only; it neither attaches the touch listener
	 * nor adds the views as children.
	 */
	public ExpandablePanel(Context context, View handle, View content,
			RelativeDirection expandDirection)
	{
		// Usual init stuff:
		super(context);

		// Set up the main content:
		this.handle = handle;
		this.content = content;
		this.expandDirection = expandDirection;
		vertical = (expandDirection == RelativeDirection.UP || expandDirection == RelativeDirection.DOWN);
	}

	/**
	 * Drags and flings on the handle resize the content, carrying the drag start and the velocity
	 * tracker between events.
	 */
	static class HandleTouchListener
	implements View.OnTouchListener {

		float startX, startY;
		VelocityTracker velocityTracker;

		final ExpandablePanel panel;
		private float minVelocity;

		HandleTouchListener(ExpandablePanel expandablePanel)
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

	/**
	 * This reports the target length captured when the animation was built; reset() then clears the
	 * finished animation.
	 */
	static class ExpansionCompleteListener
	implements Animation.AnimationListener {

		final ExpandablePanel panel;
		private final int length;

		ExpansionCompleteListener(ExpandablePanel expandablePanel, int length) {
			panel = expandablePanel;
			this.length = length;
		}

		@Override
		public void onAnimationStart(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) {
			if (panel.listener != null) {
				panel.listener.onExpansionComplete(panel.self, length);
			}
			animation.reset();
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }
	}
}
