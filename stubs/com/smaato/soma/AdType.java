// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

/** Kind of ad to ask for. */
public enum AdType {
	ALL, RICHMEDIA
}
