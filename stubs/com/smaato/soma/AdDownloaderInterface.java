// Stand-in for the Smaato ad SDK, which no registry here serves: ads are not rebuilt.
package com.smaato.soma;

/** What downloaded a banner. */
public interface AdDownloaderInterface {
}
