// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the ad handed to
// InterstitialAdListener's callbacks.
package com.facebook.ads;

public interface Ad {
}
