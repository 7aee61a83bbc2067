/*
 * Names the four expansion directions and maps the integers 0 to 3 onto them in declaration order.
 */
package org.evlaro.widget;

public enum RelativeDirection {
	DOWN,
	RIGHT,
	UP,
	LEFT;

	public static RelativeDirection fromValue(int value)
	{
		// Any value outside 0 to 3 falls back to DOWN.
		RelativeDirection direction = RelativeDirection.DOWN;
		switch (value)
		{
		case 1:
			direction = RelativeDirection.RIGHT;
			break;
		case 2:
			direction = RelativeDirection.UP;
			break;
		case 3:
			direction = RelativeDirection.LEFT;
			break;
		case 0:
			direction = RelativeDirection.DOWN;
			break;
		}
		return direction;
	}
}
