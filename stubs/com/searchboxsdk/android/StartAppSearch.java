// Stand-in for the StartApp search SDK (an ad service, not rebuilt here): it shows no search box,
// it only logs each call under the tag "StartAppSearch" so that the app's code runs.
package com.searchboxsdk.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppSearch {

	public static void init(Context context, String developerId, String appId) {
		Log.d("StartAppSearch", "init");
	}

	/**
	 * Only logs; shows no search box.
	 */
	public static void showSearchBox(Activity activity) {
		Log.d("StartAppSearch", "showSearchBox");
	}
}
