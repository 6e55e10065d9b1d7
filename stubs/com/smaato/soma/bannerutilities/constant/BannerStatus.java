// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma.bannerutilities.constant;

/** Outcome of a banner request. */
public enum BannerStatus {
	SUCCESS, ERROR
}
