// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

/** Told of every banner answer. */
public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
