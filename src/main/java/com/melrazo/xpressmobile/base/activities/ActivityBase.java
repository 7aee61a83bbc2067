/*
 * Base activity that reports lifecycle changes to the application and drives the theme and
 * disclaimer aspects by hand. Each hooked callback builds a JoinPoint from a static part prepared
 * at class load, calls the superclass, then passes the join point to the aspect in a finally
 * block. Theming after onCreate and onResume and the disclaimer after onStart therefore run even
 * when the superclass throws, while onStop dismisses the disclaimer before calling the superclass.
 * It also holds at most one progress dialog, which onPause dismisses.
 */
package com.melrazo.xpressmobile.base.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;

import com.melrazo.common.annotation.ActivityLifecycleProxy;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.aspects.ThemeAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A base class for all activities to handle Aspects of applications.
 */
@ActivityLifecycleProxy
public abstract class ActivityBase extends AppCompatActivity implements ActionBarActivity
{
	/**
	 * Static parts for the four hooked callbacks, filled once by initJoinPoints in the static
	 * block below and shared by all instances.
	 */
	private static JoinPoint.StaticPart onCreatePoint = null;
	private static JoinPoint.StaticPart onStartPoint = null;
	private static JoinPoint.StaticPart onResumePoint = null;
	private static JoinPoint.StaticPart onStopPoint = null;
	static
	{
		initJoinPoints();
	}

	public final XpressMobileApplication application;

	private ProgressDialog progressDialog = null;

	@SuppressWarnings("nls")
	private static void initJoinPoints()
	{
		Factory factory = new Factory("ActivityBase.java", ActivityBase.class);
		// The first argument of makeMethodSig holds modifier bits: 4 is protected and 1 is public,
		// matching each overridden method.
		onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
				"com.melrazo.xpressmobile.base.activities.ActivityBase", "android.os.Bundle", "savedInstanceState",
				"", "void"), 20);
		onStartPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStart",
				"com.melrazo.xpressmobile.base.activities.ActivityBase", "", "", "", "void"), 26);
		onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume",
				"com.melrazo.xpressmobile.base.activities.ActivityBase", "", "", "", "void"), 36);
		onStopPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStop",
				"com.melrazo.xpressmobile.base.activities.ActivityBase", "", "", "", "void"), 49);
	}

	public ActivityBase()
	{
		// Captured at construction, so getInstance must already return the application when the
		// activity is instantiated.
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
		// A second call while a dialog exists is ignored and keeps the first title and message;
		// hideProgress must run before a new dialog can be shown.
		if(progressDialog == null)
		{
			// From API 11 the dialog gets the AppCompat dialog theme through a
			// ContextThemeWrapper.
			if(Build.VERSION.SDK_INT >= 11)
				progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Dialog));
			else
				progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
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
			// Cleared even if the dialog was already hidden, so the next showProgress builds a
			// fresh one.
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
			// Only reached if super.onCreate returns; the theme is applied in the finally either
			// way.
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
		// Paired with activityStarted in onResume; any progress dialog is also dismissed each time
		// the activity leaves the foreground.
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
			// The aspect shows the dialog only when this activity implements DisclaimerActivity;
			// getAspect throws NoAspectBoundException if the aspect failed to initialise.
			DisclaimerAspect.getAspect().showDisclaimer(joinPoint);
		}

	}

	@Override
	protected void onStop()
	{
		JoinPoint joinPoint = Factory.makeJP(onStopPoint, this, this);

		// Dismissed before super.onStop and outside any try, unlike the other hooks.
		DisclaimerAspect.getAspect().hideDisclaimer(joinPoint);

		super.onStop();
	}
}
