// Stand-in for the Appnext ad SDK, which is not rebuilt here: it shows no ad.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	public Appnext(Context context) {
	}

	/**
	 * The ID is ignored here, unlike Appnext, which keeps it for later ad requests.
	 */
	public void setAppID(String appId) {
	}

	public void showBubble() {
	}
}
