package com.adivery.sdk

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/** Loads one ad of a network with the params of its mediation entry. */
abstract class AdLoader<C : AdShownCallback> {
    /**
     * dbId is the ad server response's database id, or null when the response has none.
     */
    abstract fun loadAd(context: Context, params: JSONObject, callback: C, dbId: Long?)
}

abstract class RewardedAdLoader : AdLoader<RewardedAdCallback>() {
    private var rewarded = false

    fun isRewarded() = rewarded

    fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }
}

abstract class InterstitialAdLoader : AdLoader<InterstitialAdCallback>()

abstract class FullscreenAdLoader : AdLoader<FullscreenAdCallback>()

abstract class BannerAdapter : AdLoader<AdiveryBannerCallback>()

abstract class NativeAdapter : AdLoader<AdiveryNativeCallback>()

/** A loaded interstitial or rewarded ad. */
abstract class AdWrapper {
    /**
     * Set by Attempt.loaded when the mediation accepts the ad, and empty before that.
     */
    internal var networkName = ""

    abstract fun show(onClose: (() -> Unit)?)

    /**
     * True by default; a network overrides this when a loaded ad can stop being showable.
     */
    open fun isReady() = true

    open fun getNetworkName() = networkName
}

/** A loaded fullscreen ad that is shown over an activity. */
abstract class ShowActivityTask {
    abstract fun showActivity(activity: Activity)
}

interface ActivityShower {
    fun show(activity: Activity)
}
