/*
 * Cancels the dialog on a button press; cancel() then fires any OnCancelListener set on it, such
 * as FinishOnCancelListener, which finishes the activity.
 */
package com.selrara.key.fiinote;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final KeyActivity activity;
	CancelClickListener(KeyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
