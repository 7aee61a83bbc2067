/*
 * An animation that moves a LinearLayout's bottom margin from startParams' value to endParams'
 * value. It writes the value into targetParams and requests layout on each frame. All four fields
 * must be set before the animation runs.
 */
package com.melrazo.common;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class LayoutParamAnimation extends Animation
{
	LinearLayout.LayoutParams startParams;
	LinearLayout.LayoutParams endParams;
	LinearLayout.LayoutParams targetParams;
	LinearLayout view;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// The warning message reads view.getId(), so view must be non-null even when targetParams
		// is missing.
		if (targetParams == null)
		{
			Log.w("ExpandCollapseAnimation>applyTransformation", "Failed to transform the specified view (ID: " + view.getId() + ") because getLayoutParams returned null!");
		}
		else
		{
			// Only bottomMargin changes. Example: start 0, end -200, time 0.5 gives 0 +
			// (int)(-100.0) = -100.
			targetParams.bottomMargin = startParams.bottomMargin + (int) ((endParams.bottomMargin - startParams.bottomMargin) * interpolatedTime);

			view.requestLayout();
		}
	}

	enum AnimationState
	{
		Expanding, Collapsing, None
	}
}
