/*
 * Finishes the key activity whenever a result dialog from LicenseCallback is cancelled, by its OK
 * button or by back.
 */
package com.selrara.key.fiinote;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final KeyActivity activity;
	FinishOnCancelListener(KeyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
