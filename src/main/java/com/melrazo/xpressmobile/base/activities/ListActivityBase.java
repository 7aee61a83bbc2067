/*
 * Base activity with the same aspect hooks as ActivityBase and FragmentActivityBase but no
 * progress dialog. The application is looked up in onCreate, after super.onCreate, rather than in
 * the constructor, and onPause and onResume then use it to report the activity. The theme is
 * applied after onCreate and onResume and the disclaimer shown after onStart, each in a finally
 * block, while onStop dismisses the disclaimer before the superclass runs.
 */
package com.melrazo.xpressmobile.base.activities;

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
public abstract class ListActivityBase extends AppCompatActivity implements ActionBarActivity
{
	/**
	 * Built once by initJoinPoints at class load.
	 */
	private static JoinPoint.StaticPart onCreatePoint = null;
	private static JoinPoint.StaticPart onStartPoint = null;
	private static JoinPoint.StaticPart onResumePoint = null;
	private static JoinPoint.StaticPart onStopPoint = null;
	static
	{
		initJoinPoints();
	}

	/** Application instance, set in {@code onCreate}. */
	private XpressMobileApplication application;

	@SuppressWarnings("nls")
	private static void initJoinPoints()
	{
		Factory factory = new Factory("ListActivityBase.java", ListActivityBase.class);
		// Modifier bits 4 and 1 mark protected and public, as declared by each override.
		onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
				"com.melrazo.xpressmobile.base.activities.ListActivityBase", "android.os.Bundle",
				"savedInstanceState", "", "void"), 41);
		onStartPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStart",
				"com.melrazo.xpressmobile.base.activities.ListActivityBase", "", "", "", "void"), 48);
		onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume",
				"com.melrazo.xpressmobile.base.activities.ListActivityBase", "", "", "", "void"), 58);
		onStopPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStop",
				"com.melrazo.xpressmobile.base.activities.ListActivityBase", "", "", "", "void"), 70);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);

		try
		{
			super.onCreate(savedInstanceState);
			// Assigned here, so onPause and onResume depend on onCreate having reached this line
			// first.
			application = XpressMobileApplication.getInstance();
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
		// With no progress dialog, pausing only reports to the application.
		application.activityStopped();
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
			// Counterpart of activityStopped in onPause.
			application.activityStarted(this);
		}
		finally
		{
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
			// Only DisclaimerActivity subclasses get the dialog.
			DisclaimerAspect.getAspect().showDisclaimer(joinPoint);
		}

	}

	@Override
	protected void onStop()
	{
		JoinPoint joinPoint = Factory.makeJP(onStopPoint, this, this);

		// Hidden before the superclass stops the activity.
		DisclaimerAspect.getAspect().hideDisclaimer(joinPoint);

		super.onStop();
	}
}
