/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GLGame calls. No network. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A load hands a loaded ad to its callback; show() reports it shown, then dismissed. */
public class InterstitialAd {
	private FullScreenContentCallback callback;

	/**
	 * Always succeeds at once; the SDK loads asynchronously and may call onAdFailedToLoad.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		loadCallback.onAdLoaded(new InterstitialAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		callback.onAdShowedFullScreenContent();
		callback.onAdDismissedFullScreenContent();
	}
}
