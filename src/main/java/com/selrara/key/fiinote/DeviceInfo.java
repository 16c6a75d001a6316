/*
 * Helpers that build parts of the device key record: a CPU serial read from /proc/cpuinfo and a
 * short MD5-based check string.
 */
package com.selrara.key.fiinote;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceInfo {
	public static String getCpuSerial() {
		LineNumberReader lnr = null;
		Process pro = null;
		String result = "0000000000000000";
		try {
			pro = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			lnr = new LineNumberReader(new InputStreamReader(pro.getInputStream()));
			String line;
			// Reads at most 99 lines and stops at the first one containing "Serial", keeping the
			// text after its first colon, trimmed; if no line matches, the default string is
			// returned.
			for (int k = 1; k < 100; k++) {
				line = lnr.readLine();
				if (line == null) {
					break;
				}
				if (line.indexOf("Serial") >= 0) {
					result = line.substring(line.indexOf(":") + 1, line.length()).trim();
					break;
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				lnr.close();
			} catch (Exception e) {	}
			try {
				pro.destroy();
			} catch (Exception e) {	}
		}
		// Underscores become '+' because LicenseCallback joins the key fields with '_'.
		return result.replace('_', '+');
	}

	// Eight upper-case hex digits taken from the MD5 of the string.
	public static String hashHex(String str) {
		String out1 = null;
		try {
			byte[] out = computeMd5(str.getBytes("UTF-8"));
			out1 = new String();
			for (byte i : out) {
				// Emits the high nibble and then the low nibble; the & 15 discards sign extension,
				// so byte 0xA3 (-93) gives 'A' and then '3'.
				out1 += (char) ((i >>> 4) & 15) >= 10 ? (char) ('A' + (char) ((i >>> 4) & 15) - 10) : (char) ('0' + (char) ((i >>> 4) & 15));
				out1 += (char) (i & 15) >= 10 ? (char) ('A' + (char) (i & 15) - 10) : (char) ('0' + (char) (i & 15));
			}
			// The 16-byte digest gives 32 hex characters, and indices 9 through 16 are kept, eight
			// characters in all.
			out1 = out1.substring(9, 17);
		} catch (UnsupportedEncodingException e) {
		}
		return out1;
	}

	private static byte[] computeMd5(byte[] message) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(message);
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(
					"Could not find MD5 MessageDigest");
		}
	}
}
