// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers every load with "no ad available", posted on the main looper like a network answer. */
class NoFill {
	static void answer(final DefaultAdListener listener, final Ad ad) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ad, new AdError("NO_FILL", "No ad available (stand-in)"));
				}
			}
		});
	}
}
