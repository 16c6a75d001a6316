/*
 * Entry activity: it builds a license checker, then shows a non-cancelable dialog with the readme
 * whose three buttons lead to a store search, a license check or an exit. The checker is kept in a
 * public field because LicenseCheckClickListener calls checkAccess on it.
 */
package com.selrara.key.fiinote;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;

public class KeyActivity extends Activity {
	// Salt for the license obfuscator; supply the real 20 bytes.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public LicenseChecker licenseChecker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
		        new AESObfuscator(SALT, getPackageName(), deviceId)), 
		        "YOUR_BASE64_PUBLIC_KEY");

		setContentView(R.layout.main);

		TextView view = new TextView(this);
		SpannableString readme=  new SpannableString(getString(R.string.readme));
		Linkify.addLinks(readme, Linkify.EMAIL_ADDRESSES);
		view.setText(readme);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setBackgroundColor(Color.WHITE);
		view.setTextSize(16.f);
		view.setTextColor(Color.BLACK);
		// scale is pixels per dp, so the 10 dp padding becomes 20 px on a density-2.0 screen.
		float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		view.setPadding((int)(10.f*scale), (int)(10.f*scale), (int)(10.f*scale), (int)(10.f*scale));

		// setCancelable(false) means back cannot close this dialog; only its three buttons dismiss
		// it.
		new AlertDialog.Builder(this)
				.setTitle(R.string.check_license)
				.setView(view)
				.setNeutralButton(R.string.enter_market, new MarketClickListener(this))
				.setPositiveButton(R.string.check_license, new LicenseCheckClickListener(this))
				.setNegativeButton(R.string.skip, new ExitClickListener(this)).setCancelable(false).show();
	}
}
