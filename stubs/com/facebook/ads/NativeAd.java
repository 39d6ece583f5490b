// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: with no network
// every load ends in the listener's onError with no fill, so no ad content exists.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener adListener;

    public enum MediaCacheFlag { ALL }

    public static class Image {
        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is called synchronously inside loadAd, while the SDK calls it later, after its
     * network request completes.
     */
    public void loadAd(MediaCacheFlag flag) {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }
}
