package com.melrazo.xpressmobile.aspects;

import com.melrazo.xpressmobile.core.DialogUtil;

/**
 * Interface required by an Activity to support automatic disclaimer dialog handling with the
 * {@link com.melrazo.common.annotation.Disclaimer} annotation.
 */
public interface DisclaimerActivity
{
	/**
	 * Called once per activity by DisclaimerAspect.initDialog.
	 */
	void setDialogUtil(DialogUtil util);

	/**
	 * Must return the instance given to setDialogUtil; the aspect uses it on start and stop.
	 */
	DialogUtil getDialogUtil();
}
