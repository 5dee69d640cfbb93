/*
 * Maps the fields of AdMob's NativeAd onto AdiveryNativeAd's getters. It overrides neither
 * recordClick nor registerView, so the inherited versions apply.
 */
package com.adivery.sdk.networks.admob

import com.adivery.sdk.networks.adivery.AdiveryNativeAd
import com.google.android.gms.ads.nativead.NativeAd

/** An AdMob native ad; AdMob sees its clicks through the views it renders in. */
abstract class AdMobNativeAd(private val ad: NativeAd) : AdiveryNativeAd() {
    override fun getHeadline(): String = ad.headline

    override fun getDescription(): String = ad.body

    override fun getAdvertiser(): String = ad.advertiser

    override fun getCallToAction(): String = ad.callToAction

    override fun getIcon() = ad.icon?.drawable

    override fun getIconUrl() = ad.icon?.uri?.toString().orEmpty()

    /**
     * Only the first of AdMob's images is used; with none, this gives null and getImageUrl an
     * empty string.
     */
    override fun getImage() = ad.images.firstOrNull()?.drawable

    override fun getImageUrl() = ad.images.firstOrNull()?.uri?.toString().orEmpty()
}
