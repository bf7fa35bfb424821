// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the error handed to
// InterstitialAdListener.onError. The stand-in never fails, so it is never created.
package com.facebook.ads;

public class AdError {
}
