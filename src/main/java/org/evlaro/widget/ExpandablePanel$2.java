package org.evlaro.widget;

import android.view.animation.Animation;

/**
 * This reports the target length captured when the animation was built; reset() then clears the
 * finished animation.
 */
class ExpandablePanel$2
implements Animation.AnimationListener {

	final ExpandablePanel panel;
	private final int length;

	ExpandablePanel$2(ExpandablePanel expandablePanel, int i) {
		panel = expandablePanel;
		length = i;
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
