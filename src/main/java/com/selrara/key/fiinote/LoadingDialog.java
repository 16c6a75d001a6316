/*
 * Non-cancelable indeterminate spinner with a processing message; if a task is set before show(),
 * it also runs that task in the background and closes itself when done.
 */
package com.selrara.key.fiinote;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog extends ProgressDialog {
	BackgroundTask task;

	public LoadingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.prompt_processing));
		setCancelable(false);
		setIndeterminate(true);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		task = null;
	}

	@Override
	public final void show() {
		super.show();
		if(task!=null) {
			new BackgroundTaskRunner(this).execute();
		}
	}
}
