/*
 * Handles the check button: shows a spinner and starts the license check, handing the spinner to
 * LicenseCallback, which dismisses it when a result arrives.
 */
package com.selrara.key.fiinote;

import android.content.DialogInterface;

final class LicenseCheckClickListener implements DialogInterface.OnClickListener {
	final KeyActivity activity;

	LicenseCheckClickListener(KeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoadingDialog loadingDialog;
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();

		activity.licenseChecker.checkAccess(new LicenseCallback(this, loadingDialog));
	}
}
