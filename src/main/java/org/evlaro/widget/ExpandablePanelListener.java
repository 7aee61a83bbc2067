package org.evlaro.widget;

/**
 * onCollapsedChanged fires as soon as the state is set, and also after a slow drag release.
 * onExpansionComplete fires only when an animation ends.
 */
public interface ExpandablePanelListener {
	
	/**
	 * Listener method for when ExpandablePanel has finished animating between
	 * states.
	 * @param newContentSize The size of the content space when the panel finished opening/closing
	 */
	public void onExpansionComplete(ExpandablePanel panel, int newContentSize);
	
	/**
	 * Listener method for when ExpandablePanel's size of the content section changes.
	 * @param newContentSize The new size of the content space.
	 */
	public void onContentSizeChanged(ExpandablePanel panel, int newContentSize);
	
	/**
	 * Listener method for when ExpandablePanel changes between collapsed/open and expanded/closed.
	 * @param nowCollapsed Whether or not the panel was just collapsed (T) or expanded (F).
	 */
	public void onCollapsedChanged(ExpandablePanel panel, boolean nowCollapsed);
}
