/*
 * Base activity with the same lifecycle hooks as ActivityBase. Callbacks build JoinPoints from
 * static parts made at class load and hand them to the theme and disclaimer aspects, after the
 * superclass call in a finally block for onCreate, onResume and onStart, and before it for onStop.
 * onResume and onPause report the activity to the application, and onPause also dismisses the
 * progress dialog. Its progress dialog is created with ProgressDialog.show and no theme wrapper.
 */
package com.melrazo.xpressmobile.base.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melrazo.common.annotation.ActivityLifecycleProxy;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.aspects.ThemeAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A base class for all activities to handle Aspects of applications.
 */
@ActivityLifecycleProxy
public abstract class FragmentActivityBase extends AppCompatActivity implements ActionBarActivity
{
	/**
	 * Built once at class load by initJoinPoints and shared by every instance.
	 */
	private static JoinPoint.StaticPart onCreatePoint = null;
	/**
	 * Same as onCreatePoint: made by initJoinPoints and shared.
	 */
	private static JoinPoint.StaticPart onStartPoint = null;
	private static JoinPoint.StaticPart onResumePoint = null;
	private static JoinPoint.StaticPart onStopPoint = null;
	static
	{
		initJoinPoints();
	}

	/** Application variable made public for inherited classes. */
	public final XpressMobileApplication application;
	private ProgressDialog progressDialog = null;

	@SuppressWarnings("nls")
	private static void initJoinPoints()
	{
		Factory factory = new Factory("FragmentActivityBase.java", FragmentActivityBase.class);
		// Modifier strings 4 and 1 are the protected and public bits of each override.
		onCreatePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.melrazo.xpressmobile.base.activities.FragmentActivityBase",
						"android.os.Bundle", "savedInstanceState", "", "void"), 16);
		onStartPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onStart", "com.melrazo.xpressmobile.base.activities.FragmentActivityBase", "", "", "",
						"void"), 22);
		onResumePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.melrazo.xpressmobile.base.activities.FragmentActivityBase", "", "", "",
						"void"), 32);
		onStopPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onStop", "com.melrazo.xpressmobile.base.activities.FragmentActivityBase", "", "", "",
						"void"), 45);
	}

	public FragmentActivityBase()
	{
		// Read at construction, before onCreate, so the application instance must exist by then.
		application = XpressMobileApplication.getInstance();
	}

	/**
	 * Shows the progress dialog.
	 * @param title the dialog title
	 * @param message the dialog message
	 */
	public void showProgress(String title,
							 String message)
	{
		// While a dialog exists, later calls do nothing; the true argument makes the dialog
		// indeterminate.
		if(progressDialog == null)
			progressDialog = ProgressDialog.show(this, title, message, true);
	}

	/**
	 * Hides the progress dialog.
	 */
	public void hideProgress()
	{
		if (progressDialog != null)
		{
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			// Reset so a later showProgress creates a new dialog.
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);

		try
		{
			super.onCreate(savedInstanceState);
			// Registers the activity only after the superclass onCreate succeeds.
			application.trackActivity(this);
		}
		finally
		{
			ThemeAspect.getAspect().themeOnCreate(joinPoint);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Counterpart of activityStarted in onResume.
		application.activityStopped();
		hideProgress();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onResume()
	{
		JoinPoint joinPoint = Factory.makeJP(onResumePoint, this, this);

		try
		{
			super.onResume();
			application.activityStarted(this);
		}
		finally
		{
			// Applied after every resume as well as after create, so the action bar follows the
			// current user profile.
			ThemeAspect.getAspect().themeOnResume(joinPoint);
		}
	}

	@Override
	protected void onStart()
	{
		JoinPoint joinPoint = Factory.makeJP(onStartPoint, this, this);

		try
		{
			super.onStart();
		}
		finally
		{
			// Shown only if the subclass implements DisclaimerActivity.
			DisclaimerAspect.getAspect().showDisclaimer(joinPoint);
		}

	}

	@Override
	protected void onStop()
	{
		JoinPoint joinPoint = Factory.makeJP(onStopPoint, this, this);

		// Dismissed ahead of super.onStop, with no finally.
		DisclaimerAspect.getAspect().hideDisclaimer(joinPoint);

		super.onStop();
	}
}
