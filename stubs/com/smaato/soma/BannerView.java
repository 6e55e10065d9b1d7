// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a plain view. Every load answers "no ad available" (status ERROR) to its listeners,
 * posted on the main looper like a network answer.
 */
public class BannerView extends RelativeLayout implements AdDownloaderInterface {
	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private boolean autoReload = true;

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setAutoReloadEnabled(boolean autoReload) {
		this.autoReload = autoReload;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		final AdType asked = adSettings.getAdType();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ReceivedBannerInterface banner = new ReceivedBannerInterface() {
					public BannerStatus getStatus() {
						return BannerStatus.ERROR;
					}

					public AdType getAdType() {
						return asked;
					}
				};
				for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(listeners)) {
					listener.onReceiveAd(BannerView.this, banner);
				}
			}
		});
	}
}
