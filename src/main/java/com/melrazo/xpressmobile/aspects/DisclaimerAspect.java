package com.melrazo.xpressmobile.aspects;

import android.content.Context;

import com.melrazo.xpressmobile.core.DialogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Aspect that adds behavior to {@link com.melrazo.common.annotation.Disclaimer} classes for showing the
 * disclaimer dialog.
 */
@Aspect
@SuppressWarnings("unused")
public class DisclaimerAspect
{
	/**
	 * Stays null if construction in the static block fails; getAspect then reports that failure.
	 */
	public static DisclaimerAspect instance = null;
	private static Throwable initError;

	static
	{
		try
		{
			// Set in the static block before its declaration. The declaration below has no
			// initializer, so this value survives; adding one there would overwrite it.
			tag = "DisclaimerAspect";
			createAspect();
		}
		catch (Throwable exception)
		{
			// Kept so that getAspect can report the cause instead of failing silently at class
			// load.
			initError = exception;
		}
	}

	public static String tag;
	public static DisclaimerAspect getAspect()
	{
		// Every lifecycle call through getAspect throws if the aspect could not be built.
		if (instance == null)
			throw new NoAspectBoundException("com_melrazo_xpressmobile_aspects_DisclaimerAspect", initError);
		return instance;
	}

	/**
	 * Initializes the DialogUtil.
	 * @param activity - the activity.
	 */
	public static void initDialog(DisclaimerActivity activity)
	{
		// The cast requires every implementer to be a Context; any other type throws
		// ClassCastException.
		activity.setDialogUtil(new DialogUtil((Context)activity));
	}

	public static DialogUtil getDialog(DisclaimerActivity activity)
	{
		// Returns null if initDialog was never called for this activity.
		return activity.getDialogUtil();
	}

	/**
	 * Creates an instance of the DisclaimerAspect.
	 */
	private static void createAspect()
	{
		instance = new DisclaimerAspect();
	}

	/**
	 * Displays the Disclaimer dialog.
	 * @param joinPoint - the JoinPoint
	 */
	@SuppressWarnings({ "synthetic-access", "nls", "boxing" })
	@After(value = "DisclaimerAspect.pointcut() && DisclaimerAspect.execution()")
	public void showDisclaimer(final JoinPoint joinPoint)
	{
		// Runs after onStart. Targets that are not DisclaimerActivity are ignored.
		if(joinPoint.getTarget() instanceof DisclaimerActivity)
			getDialog((DisclaimerActivity)joinPoint.getTarget()).showDisclaimer();
	}

	/**
	 * Hides (dismisses) the Disclaimer dialog.
	 * @param joinPoint - the JoinPoint
	 */
	@SuppressWarnings("nls")
	@Before(value = "DisclaimerAspect.pointcut() && DisclaimerAspect.execution()")
	public void hideDisclaimer(final JoinPoint joinPoint)
	{
		// Runs before onStop, so the dialog is dismissed while the activity is still started.
		if(joinPoint.getTarget() instanceof DisclaimerActivity)
			getDialog((DisclaimerActivity)joinPoint.getTarget()).dismissDisclaimer();
	}
}
