// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/** The answer to a banner request. */
public interface ReceivedBannerInterface {
	BannerStatus getStatus();

	AdType getAdType();
}
