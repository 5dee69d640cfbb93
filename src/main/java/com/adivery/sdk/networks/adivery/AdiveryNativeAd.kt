package com.adivery.sdk.networks.adivery

import android.graphics.drawable.Drawable
import android.view.View

/** A loaded native ad, whichever network served it; the app lays out its fields. */
abstract class AdiveryNativeAd {
    /**
     * Null until a network sets extras, and it stays null for an ad served without any.
     */
    private var extraAds: List<AdiveryNativeAd>? = null

    abstract fun getHeadline(): String

    abstract fun getDescription(): String

    abstract fun getAdvertiser(): String

    abstract fun getCallToAction(): String

    abstract fun getIcon(): Drawable?

    abstract fun getIconUrl(): String

    abstract fun getImage(): Drawable?

    abstract fun getImageUrl(): String

    /** The app calls this once the ad is on screen. */
    abstract fun recordImpression()

    /** Networks whose SDK sees clicks in the views it renders have nothing to record here. */
    open fun recordClick() {}

    /** Makes a click on any of [views] a click on the ad. */
    open fun registerView(rootView: View, views: List<View>) {
        // setOnClickListener replaces any click listener a view already had.
        views.forEach { it.setOnClickListener { recordClick() } }
    }

    /** Further ads served with this one. */
    fun getExtraAds() = extraAds

    /**
     * Networks set this after building the ad. Passing null clears it.
     */
    fun setExtraAds(extraAds: List<AdiveryNativeAd>?) {
        this.extraAds = extraAds
    }
}
