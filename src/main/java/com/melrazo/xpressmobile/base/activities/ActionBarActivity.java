/*
 * Lets the theme code reach an activity's support action bar.
 */
package com.melrazo.xpressmobile.base.activities;

import android.support.v7.app.ActionBar;

public interface ActionBarActivity
{
	abstract ActionBar getSupportActionBar();
}
