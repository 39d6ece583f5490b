// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: with no network no ad is
// ever loaded, so there is nothing to show and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
