// Stand-in for the licensing library's callback: only the members that FiiNote Key uses.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	public void allow();

	public void dontAllow();

	public void applicationError(ApplicationErrorCode errorCode);

	/**
	 * Only one of the library's error codes is defined here.
	 */
	public enum ApplicationErrorCode {
		NOT_MARKET_MANAGED
	}
}
