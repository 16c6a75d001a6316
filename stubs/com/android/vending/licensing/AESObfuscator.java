// Stand-in for the licensing library's AESObfuscator: constructor only.
package com.android.vending.licensing;

public class AESObfuscator {
	/**
	 * Ignores its arguments, unlike the library, which builds a cipher from them.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
