// Stand-in for the Amazon ad SDK, which no registry here serves: ads are not rebuilt.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner: a plain view whose loads always fail with "no ad available". */
public class AdLayout extends FrameLayout implements Ad {
	final AdSize size;
	private DefaultAdListener listener;

	public AdLayout(Context context, AdSize size) {
		super(context);
		this.size = size;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		NoFill.answer(listener, this);
		return true;
	}
}
