/*
 * Receives the license check result. On allow it builds a key record, writes it to the private
 * file "key2" and to the com.selrara.fiinote preferences, then shows a thanks dialog; the other
 * two outcomes show an error or unlicensed message instead. Each outcome first dismisses the
 * loading spinner and then shows a dialog whose OK or back finishes the activity, unless the
 * activity is already finishing.
 */
package com.selrara.key.fiinote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;

import java.io.FileOutputStream;

final class LicenseCallback implements LicenseCheckerCallback {
	final LicenseCheckClickListener listener;
	private final LoadingDialog dialog;
	
	LicenseCallback(LicenseCheckClickListener listener, LoadingDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void allow() {
		try {
			// The nonce is an integer from 0 to 9999.
			String nonce = "" + (int) (Math.random() * 10000.0D);
			String deviceId = DeviceInfo.getCpuSerial();
			// Underscores in maker and model become '+' so that '_' only separates fields.
			String deviceName = ((Build.MANUFACTURER == null ? "UNKNOWN": Build.MANUFACTURER) + "+"+
					((Build.MODEL == null)?"UNKNOWN":Build.MODEL)).replace('_', '+');
			// Example: time hex "1a2b", nonce 42, serial "abc" and name "M+X" give
			// "1a2b_1_42_abc_M+X", to which "_" and the eight-character hashHex of that string are
			// appended.
			String out = Long.toHexString(System.currentTimeMillis()) + "_1_"+nonce+"_"+deviceId+"_"+deviceName;
			out += "_"+DeviceInfo.hashHex(out);
			
			FileOutputStream f = null;
			try {
				f = listener.activity.openFileOutput("key2", Context.MODE_PRIVATE);
				byte[] k;
				k = out.getBytes("UTF-8");
				f.write(k);
				f.flush();
				// sync() forces the bytes to storage before the preferences are written.
				f.getFD().sync();
			} catch (Exception e) {
			} finally {
				if(f != null) {
					try {
						f.close();
					} catch (Exception e) {
					}
				}
			}
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(listener.activity.createPackageContext("com.selrara.fiinote", Context.CONTEXT_IGNORE_SECURITY));
			SharedPreferences.Editor edt = sp.edit();
			edt.putString("PH_device", out);
			edt.remove("PH_LANG1");
			edt.remove("PH_LANG2");
			edt.commit();

		}catch(Exception e){
			e.printStackTrace();
		}
		// Showing a dialog on a finishing activity can fail with a window token error, so in that
		// case the result is dropped silently.
		if (!this.listener.activity.isFinishing()) {
			try {
				this.dialog.dismiss();
			} catch (Throwable e) {}
			// Every "%s" in the thanks text is replaced with the product name by plain
			// substitution, not by format.
			String s = this.listener.activity.getString(R.string.thanks).replace("%s", this.listener.activity.getString(R.string.product_name));
			new AlertDialog.Builder(this.listener.activity)
				.setTitle(R.string.prompt)
				.setMessage(s)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, new CancelClickListener(this.listener.activity))
				.setOnCancelListener(new FinishOnCancelListener(this.listener.activity))
				.show();
		}
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		if (!this.listener.activity.isFinishing()) {
			try {
				this.dialog.dismiss();
			} catch (Throwable e) {}
			// The error code is formatted through its toString into the message's placeholder.
			String s = String.format(this.listener.activity.getString(R.string.application_error), errorCode);
			new AlertDialog.Builder(this.listener.activity)
				.setTitle(R.string.prompt)
				.setMessage(s)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, new CancelClickListener(this.listener.activity))
				.setOnCancelListener(new FinishOnCancelListener(this.listener.activity))
				.show();
		}
	}

	@Override
	public void dontAllow() {
		if (!this.listener.activity.isFinishing()) {
			try {
				this.dialog.dismiss();
			} catch (Throwable e) {}
			String s = this.listener.activity.getString(R.string.unlicensed_dialog_body);
			new AlertDialog.Builder(this.listener.activity)
				.setTitle(R.string.prompt)
				.setMessage(s)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, new CancelClickListener(this.listener.activity))
				.setOnCancelListener(new FinishOnCancelListener(this.listener.activity))
				.show();
		}
	}
}
