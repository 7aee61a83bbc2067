/*
 * Converts speeds between meters per second and miles per hour by multiplying or dividing by one
 * factor.
 */
package com.melrazo.common;

public class DimensionalConversions
{
  static final double METERS_2_MILES_FACTOR	= 2.23693629;


	public static double metersPerSecondToMph(double value)
	{
		return METERS_2_MILES_FACTOR * value;
	}

	public static double mphToMetersPerSecond(double value)
	{
		return value / METERS_2_MILES_FACTOR;
	}
}
