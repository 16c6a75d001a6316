/*
 * Handles the store button: like the skip button it may rewrite "PH_vDate" in the
 * com.selrara.fiinote preferences and finishes the activity, then opens a store search.
 */
package com.selrara.key.fiinote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

final class MarketClickListener implements DialogInterface.OnClickListener {
	final KeyActivity activity;

	MarketClickListener(KeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.createPackageContext("com.selrara.fiinote", Context.CONTEXT_IGNORE_SECURITY));
			long l = System.currentTimeMillis();
			// A missing value reads as 0 and is therefore rewritten; ten days is 864,000,000 ms.
			long t = sp.getLong("PH_vDate", 0);
			// A future or older-than-ten-days date is reset to just under ten days ago.
			if(t > l || (l - t > 1000*60*60*24L*10)) {
				SharedPreferences.Editor edt = sp.edit();
				edt.putLong("PH_vDate", System.currentTimeMillis() - 1000*60*60*24L*10+1000*30);
				edt.commit();
			}
		} catch (Exception e) {
		}
		activity.finish();
		
		String url = "market://search?q=pub:flyable";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Failure to start the view intent, for example when no app handles the market scheme, is
		// ignored.
		try {
			activity.startActivity(intent);
		} catch(Exception e) {
			
		}
	}
}
