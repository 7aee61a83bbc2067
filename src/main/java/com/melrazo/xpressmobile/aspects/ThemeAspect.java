package com.melrazo.xpressmobile.aspects;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.base.activities.ActionBarActivity;
import com.melrazo.xpressmobile.core.UserProfile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * Tints the support action bar from the user profile's gradient colors after onCreate and
 * onResume.
 */
@Aspect
public class ThemeAspect
{
	/** The singleton aspect instance. */
	public static ThemeAspect instance = null;
	/** The initialization error, if any, from the static block. */
	private static Throwable initError;

	static
	{
		try
		{
			// Set in the static block before its declaration. The declaration has no initializer,
			// so this value is kept.
			tag = "ThemeAspect";
			createAspect();
		}
		catch (Throwable exception)
		{
			initError = exception;
		}
	}

	public static String tag;

	/**
	 * Retrieves the singleton instance of the aspect.
	 * @return The singleton ThemeAspect instance.
	 */
	public static ThemeAspect getAspect()
	{
		// Throws the stored static-block failure as the cause when no instance exists.
		if (instance == null)
			throw new NoAspectBoundException("com_melrazo_xpressmobile_aspects_ThemeAspect", initError);
		return instance;
	}

	/**
	 * Creates an instance of the ThemeAspect.
	 */
	@SuppressWarnings("synthetic-access")
	private static void createAspect()
	{
		instance = new ThemeAspect();
	}

	/**
	 * Applies the theme that is based upon the User Profile to any activity that is currently being rendered.
	 * @param activity The Activity where the theme should be applied.
	 */
	@SuppressWarnings("nls")
	@SuppressLint("NewApi")
	protected void applyTheme(ActionBarActivity activity)
	{
		// Any failure is logged and swallowed, so theming never breaks the activity lifecycle that
		// calls it.
		try
		{
			UserProfile userProfile = XpressMobileApplication.getInstance().getUserProfile();
			if (userProfile != null)
			{
				int[] gradientColors = userProfile.getGradientColors();
				if (gradientColors != null)
				{
					ActionBar actionBar = activity.getSupportActionBar();
					if (actionBar != null)
					{
						// GradientDrawable.setColors requires JELLY_BEAN (API 16). Older devices
						// get a solid bar in the first color only.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						{
							// Use a gradient drawable to construct and apply the background.
							GradientDrawable gd = new GradientDrawable();
							gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
							gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
							gd.setColors(gradientColors);
							actionBar.setBackgroundDrawable(gd);
						}
						else
						{
							// An empty color array throws here; the catch below logs it.
							ColorDrawable cd = new ColorDrawable(gradientColors[0]);
							actionBar.setBackgroundDrawable(cd);
						}

						// Toggle the title display off and back to its current state.
						boolean isTitleShown = (((actionBar.getDisplayOptions()) & ActionBar.DISPLAY_SHOW_TITLE) !=
								0);
						// The two calls leave DISPLAY_SHOW_TITLE exactly as it was. Either way,
						// the option is written twice with opposite values.
						actionBar.setDisplayShowTitleEnabled(!isTitleShown);
						actionBar.setDisplayShowTitleEnabled(isTitleShown);
					}
					else
					{
						Log.w(tag, "Oops! getSupportActionBar() returned null!");
					}
				}
				else
				{
					Log.e(tag, "Failed to customize action bar background due to (null) value for Company Tint Color in User Profile.");
				}
			}
			else
			{
				Log.w(tag, "Failed to properly customize the theme because no user profile was found!");
			}
		}
		catch (Exception e)
		{
			Log.e(tag, "Oops!  Failed to properly customize the theme! ", e);
		}
	}

	/**
	 * Applies any theme changes to the current activity after the {@code onResume} method is called.
	 * @param joinPoint The JoinPoint
	 */
	@SuppressWarnings({ "synthetic-access", "boxing", "nls" })
	@After(value = "themeAnnotationPointcut() && themeAnnotationExecution()")
	public void themeOnResume(JoinPoint joinPoint)
	{
		// Only activities that expose a support action bar can be themed; other targets are
		// skipped.
		if (joinPoint.getTarget() instanceof ActionBarActivity)
		{
			Log.d(tag, "onResume of activity " + joinPoint.getTarget().getClass().getName() + " triggered theme " +
					"configuration.");
			applyTheme((ActionBarActivity)joinPoint.getTarget());
		}
	}

	/**
	 * Applies any theme changes to the current activity after the {@code onCreate} method is applied.
	 * @param joinPoint The JoinPoint
	 */
	@SuppressWarnings({ "synthetic-access", "boxing", "nls" })
	@After(value = "themeAnnotationPointcut() && themeAnnotationExecution()")
	public void themeOnCreate(JoinPoint joinPoint)
	{
		// Reapplied on each create so a recreated activity picks up the current profile colors.
		if (joinPoint.getTarget() instanceof ActionBarActivity)
		{
			Log.d(tag, "onCreate of activity " + joinPoint.getTarget().getClass().getName() + " triggered theme " +
					"configuration.");
			applyTheme((ActionBarActivity)joinPoint.getTarget());
		}
	}
}
