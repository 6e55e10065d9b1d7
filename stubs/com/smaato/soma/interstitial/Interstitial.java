// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

/**
 * Interstitial whose loads always answer "no ad available" (onFailedToLoadAd), posted on the main
 * looper like a network answer, so it never has one to show.
 */
public class Interstitial {
	private final AdSettings adSettings = new AdSettings();
	private InterstitialAdListener listener;
	private boolean locationUpdate = true;

	public Interstitial(Context context) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setLocationUpdateEnabled(boolean enabled) {
		locationUpdate = enabled;
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToLoadAd();
				}
			}
		});
	}

	public void show() {
	}
}
