// Stand-in for the ad service's SDK (not served here): serves plain placeholder native ads at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds(AdRequest request, int count) {
        for (int i = 1; i <= count; i++) {
            listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad " + i));
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * The context and ad unit id are ignored here; the real builder uses the ad unit id to
         * choose which ads to request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
