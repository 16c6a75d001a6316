// Stand-in for the licensing library's LicenseChecker. It stands for the
// store's licence server, which can't be had here, so it always refuses.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	/**
	 * Refuses at once on the calling thread. The library asks the store asynchronously.
	 */
	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
