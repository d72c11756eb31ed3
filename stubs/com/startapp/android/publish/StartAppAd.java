// Stand-in for the StartApp ad SDK, which is not rebuilt here: it shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Empty here, whereas StartApp's own ad object pauses its ad here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}
}
