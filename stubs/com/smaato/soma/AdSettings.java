// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

/** What a banner or interstitial asks for. */
public class AdSettings {
	private long publisherId;
	private long adspaceId;
	private AdDimension adDimension = AdDimension.DEFAULT;
	private AdType adType = AdType.ALL;

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public AdType getAdType() {
		return adType;
	}
}
