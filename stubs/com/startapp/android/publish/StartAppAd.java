// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it shows no ad,
// it only logs each call under the tag "StartAppAd" so that the app's code runs.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
		Log.d("StartAppAd", "init");
	}

	/**
	 * Only logs; no ad is shown.
	 */
	public void showAd() {
		Log.d("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.d("StartAppAd", "loadAd");
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
