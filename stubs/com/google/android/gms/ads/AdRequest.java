// Stand-in for the ad SDK's AdRequest: the real SDK is on no registry we reach. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
