/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GLGame calls. No network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a load tells the listener that it loaded. */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports success at once; the SDK loads asynchronously and may fail.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
