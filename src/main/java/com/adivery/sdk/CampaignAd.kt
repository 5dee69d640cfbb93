/*
 * Maps a Mintegral campaign's fields onto the native-ad getters, and subclasses supply the rest.
 * The app name serves as both headline and advertiser. The icon and image are fetched on every
 * call, and each getter returns null when its fetch fails.
 */
package com.adivery.sdk

import com.adivery.sdk.networks.adivery.AdiveryNativeAd
import com.mbridge.msdk.out.Campaign

/** A Mintegral campaign as a native ad. */
abstract class CampaignAd(private val campaign: Campaign) : AdiveryNativeAd() {
    override fun getHeadline(): String = campaign.appName

    override fun getDescription(): String = campaign.appDesc

    override fun getAdvertiser(): String = campaign.appName

    override fun getCallToAction(): String = campaign.adCall

    override fun getIcon() = AssetSource.drawable(getIconUrl())

    override fun getIconUrl(): String = campaign.iconUrl

    override fun getImage() = AssetSource.drawable(getImageUrl())

    override fun getImageUrl(): String = campaign.imageUrl
}
