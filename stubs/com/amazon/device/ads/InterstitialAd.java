// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

import android.content.Context;

/** Interstitial whose loads always fail with "no ad available", so it never has one to show. */
public class InterstitialAd implements Ad {
	private DefaultAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		NoFill.answer(listener, this);
		return true;
	}

	public boolean showAd() {
		return false;
	}
}
