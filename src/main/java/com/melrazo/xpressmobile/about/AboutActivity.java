package com.melrazo.xpressmobile.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrazo.common.annotation.Disclaimer;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerActivity;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.DialogUtil;
import com.melrazo.xpressmobile.core.RestClient;

import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The {@link AboutActivity} displays an information page.
 */
@SuppressLint("Registered")
@Disclaimer
@EActivity(R.layout.about_activity)
public class AboutActivity extends ActivityBase implements DisclaimerActivity {

	/** The Android application. */
	@App
	XpressMobileApplication application;

	/** Context variable captured from the intent extras to define the the current help context. */
	@Extra(Intent.EXTRA_SUBJECT)
	String helpCode;

	/** WebView component to display the about information. */
	@ViewById
	WebView webView;

	/**
	 * Set only through setDialogUtil, which the constructor triggers through
	 * DisclaimerAspect.initDialog.
	 */
	public DialogUtil dialogUtil;

	/**
	 * Filled in onCreate and sent with the page request in initWebView, so onCreate must run
	 * before the view is bound.
	 */
	Map<String, String> headers = new TreeMap<String, String>();

	/** Attaches the disclaimer dialog helper to this activity. */
	public AboutActivity() {
		// Runs during construction, so the dialog helper exists before onStart shows the
		// disclaimer.
		DisclaimerAspect.initDialog(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void initWebView() {
		// Runs on each view change, once webView is bound.
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString(RestClient.userAgent);

		// If helpCode is null, string concatenation sends the literal text "null" as the mc value.
		webView.loadUrl("https://driverapp.carrier.example/mobile/ApplicationHelp/?p=Android&mc=" + helpCode, //$NON-NLS-1$
				headers);
	}

	@Override
	public void setDialogUtil(DialogUtil util) {
		dialogUtil = util;
	}

	@Override
	public DialogUtil getDialogUtil() {
		return dialogUtil;
	}

	@SuppressWarnings("nls")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		XpressMobileApplication app = XpressMobileApplication.getInstance();
		// Must precede the page load triggered later by setContentView in the subclass.
		headers.put("X-Auth-Token", app.getPreferenceProvider().getToken());

		getSupportActionBar().setTitle(String.format("Driver Mobile v%s (%d)",
				app.getVersionName(), app.getVersionCode()));
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation behaves exactly like the back button.
			onBackPressed();
			break;
		}
		// Returns true for every item, so no other handler receives menu selections.
		return true;
	}
}
