// Stand-in for the ad SDK's AdListener: the real SDK is on no registry we reach.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
