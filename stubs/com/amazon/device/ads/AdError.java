// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

/** Why a load failed. */
public class AdError {
	private final String code;
	private final String message;

	public AdError(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
