// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

/** Keeps the app key and the logging/testing switches; nothing reaches a network. */
public class AdRegistration {
	static String appKey;
	static boolean logging;
	static boolean testing;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void enableTesting(boolean enable) {
		testing = enable;
	}
}
