/*
 * Runs the task attached to a LoadingDialog on an AsyncTask worker thread and dismisses that
 * dialog when the work ends or is cancelled; the result is not passed on.
 */
package com.selrara.key.fiinote;

import android.os.AsyncTask;

final class BackgroundTaskRunner extends AsyncTask<Object, Object, Object> {
	final LoadingDialog dialog;
	
	BackgroundTaskRunner(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;
		try {
			// Any throwable from doWork is caught, so the result then stays null.
			result = dialog.task.doWork();
		} catch (Throwable e) {
			
		}
		return result;
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		try {
			dialog.dismiss();
		} catch (Throwable e) {
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		dialog.dismiss();
	}
}
