/*
 * An animation that resizes a view's layout width and height linearly between the given start and
 * end sizes. The duration is fixed in the constructor, and each frame writes new LayoutParams back
 * to the view.
 */
package com.melrazo.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
	private float endHeight;
	private float endWidth;
	private float startHeight;
	private float startWidth;
	private View view;

	public ResizeAnimation(View view, float startWidth, float startHeight, float endWidth, float endHeight, long durationMillis) {
		this.endHeight = endHeight;
		this.endWidth = endWidth;
		this.startHeight = startHeight;
		this.startWidth = startWidth;
		this.view = view;
		setDuration(durationMillis);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: start 100, end 300, time 0.25 gives 150. The int casts below truncate any
		// fraction.
		float newHeight = (endHeight - startHeight) * interpolatedTime + startHeight;
		float newWidth = (endWidth - startWidth) * interpolatedTime + startWidth;
		// The existing LayoutParams are changed in place and set back so the view lays out again.
		// A view with no LayoutParams fails here with a NullPointerException.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = (int) newHeight;
		lp.width = (int) newWidth;
		view.setLayoutParams(lp);
	}
}
