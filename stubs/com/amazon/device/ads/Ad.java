// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

/** Whatever loads an ad and is handed to the listener. */
public interface Ad {
}
