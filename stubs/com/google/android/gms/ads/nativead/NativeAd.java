// Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this project calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import java.util.Collections;
import java.util.List;

/**
 * Its assets come from the ad unit id or are fixed, with plain colour drawables, while real native
 * ads carry the served ad's content.
 */
public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "AdMob ad " + adUnitId;
    }

    public String getBody() {
        return "AdMob body for " + adUnitId;
    }

    public String getAdvertiser() {
        return "AdMob advertiser " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(Color.BLUE), Uri.parse("admob://icon/" + adUnitId));
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(new ColorDrawable(Color.GREEN), Uri.parse("admob://image/" + adUnitId)));
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        private Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
