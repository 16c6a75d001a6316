package com.selrara.key.fiinote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class KeyActivityTest {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 1000 * 60 * 60 * 24L;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Installs a package under FiiNote's name with its own data folder and returns its default
	 * preferences, which KeyActivity reads and changes.
	 */
	private SharedPreferences installFiiNote() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.selrara.fiinote";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.dataDir = folder.newFolder().getPath();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(info);
		return PreferenceManager.getDefaultSharedPreferences(
				app.createPackageContext(info.packageName, Context.CONTEXT_IGNORE_SECURITY));
	}

	private static KeyActivity start() {
		return Robolectric.buildActivity(KeyActivity.class).setup().get();
	}

	/**
	 * Idling the main looper lets posted work show the next dialog, which is returned.
	 */
	private static AlertDialog click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	// Clicks the button on a fresh KeyActivity with PH_vDate set ago milliseconds back; gives PH_vDate after.
	private long vDateAfter(SharedPreferences sp, int button, long ago) {
		long vDate = System.currentTimeMillis() - ago;
		sp.edit().putLong("PH_vDate", vDate).commit();
		KeyActivity activity = start();
		click(button);
		assertTrue(activity.isFinishing());
		// The result is the shift of the stored date, so 0 means it was kept.
		return sp.getLong("PH_vDate", 0) - vDate;
	}

	/**
	 * A reset stores now minus 10 days plus 30 s, so shift = ago − 10 days + 30 s. For example,
	 * ago = 20 days gives 10 days + 30 s, and ago = −1 day gives −11 days + 30 s. The 2 s
	 * tolerance covers the time the test takes.
	 */
	private static void assertResetBy(long shift, long ago) {
		assertEquals(ago - 10 * DAY + 30000, shift, 2000);
	}

	@Test
	public void startShowsTheKeyDialog() {
		KeyActivity activity = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(activity.getString(R.string.check_license), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.enter_market), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals(activity.getString(R.string.check_license), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.skip), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		TextView readme = (TextView) shadowOf(dialog).getView();
		assertEquals(activity.getString(R.string.readme), readme.getText().toString());
		assertTrue(readme.getUrls()[0].getURL().startsWith("mailto:"));
	}

	@Test
	public void skipResetsAFutureTrialDateAndKeepsARecentOne() throws Exception {
		SharedPreferences sp = installFiiNote();
		// A date one day ahead is reset.
		assertResetBy(vDateAfter(sp, DialogInterface.BUTTON_NEGATIVE, -DAY), -DAY);
		// A date three days back is left unchanged.
		assertEquals(0, vDateAfter(sp, DialogInterface.BUTTON_NEGATIVE, 3 * DAY));
	}

	@Test
	public void skipFinishesWithoutFiiNote() {
		KeyActivity activity = start();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterMarketOpensTheSearchAndResetsAnOldTrialDate() throws Exception {
		SharedPreferences sp = installFiiNote();
		assertResetBy(vDateAfter(sp, DialogInterface.BUTTON_NEUTRAL, 20 * DAY), 20 * DAY);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:flyable", intent.getDataString());
	}

	@Test
	public void checkLicenseIsRefusedWithoutALicense() throws Exception {
		installFiiNote();
		KeyActivity activity = start();
		AlertDialog refused = click(DialogInterface.BUTTON_POSITIVE);
		// Index 0 is the key dialog and index 1 the loading dialog. The stub checker refuses at
		// once, so the loading dialog is already dismissed.
		Dialog loading = ShadowDialog.getShownDialogs().get(1);
		assertTrue(loading instanceof LoadingDialog);
		assertFalse(loading.isShowing());
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), message(refused));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * The callback is built directly because the stub checker only ever calls dontAllow.
	 */
	private static LicenseCallback callback(KeyActivity activity) {
		return new LicenseCallback(new LicenseCheckClickListener(activity), new LoadingDialog(activity));
	}

	@Test
	public void allowWritesTheKeyAndThanks() throws Exception {
		SharedPreferences sp = installFiiNote();
		// The language entries are set first so the test can check that allow removes them.
		sp.edit().putString("PH_LANG1", "a").putString("PH_LANG2", "b").commit();
		KeyActivity activity = start();
		callback(activity).allow();
		ShadowLooper.idleMainLooper();
		String key = sp.getString("PH_device", null);
		try (InputStream in = activity.openFileInput("key2")) {
			assertEquals(key, new String(in.readAllBytes(), "UTF-8"));
		}
		// The key has six fields split by '_'. The last is hashHex of everything before the last
		// '_'.
		assertEquals(6, key.split("_").length);
		int last = key.lastIndexOf('_');
		assertEquals(DeviceInfo.hashHex(key.substring(0, last)), key.substring(last + 1));
		assertFalse(sp.contains("PH_LANG1") || sp.contains("PH_LANG2"));
		assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.product_name)));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void applicationErrorShowsTheCode() {
		KeyActivity activity = start();
		callback(activity).applicationError(ApplicationErrorCode.NOT_MARKET_MANAGED);
		ShadowLooper.idleMainLooper();
		assertEquals(String.format(activity.getString(R.string.application_error), "NOT_MARKET_MANAGED"),
				message((AlertDialog) ShadowDialog.getLatestDialog()));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * hashHex gives hex digits 9 to 16 of the digest, upper case.
	 */
	@Test
	public void hashHexTakesEightDigitsOfTheMd5() {
		// MD5("abc") = 900150983CD24FB0D6963F7D28E17F72
		assertEquals("CD24FB0D", DeviceInfo.hashHex("abc"));
	}
}
