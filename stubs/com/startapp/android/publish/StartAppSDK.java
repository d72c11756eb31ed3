// Stand-in for the StartApp ad SDK, which is not rebuilt here: it starts nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Both arguments are ignored, unlike StartApp's SDK, which registers the app ID.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
