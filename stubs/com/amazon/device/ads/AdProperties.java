// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

/** Properties of a loaded ad; the stand-in never loads one. */
public interface AdProperties {
	String getAdType();
}
