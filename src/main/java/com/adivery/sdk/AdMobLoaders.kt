/*
 * Adapts AdMob's interstitial and rewarded ads to the SDK's callbacks. Each loader calls AdMob's
 * load with a fresh request. On success it hands the app an AdWrapper whose show installs a
 * full-screen callback and then shows the ad in the same activity it loaded with. Load and show
 * failures reach the callback with an "AdMob:" prefix. The shared contentCallback maps AdMob's
 * shown, click, show-failure and dismissal events onto the SDK's callbacks.
 */
package com.adivery.sdk

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Loads one AdMob interstitial for [activity] and shows it there. */
class AdMobInterstitialAdLoader(
    private val activity: Activity,
    private val adUnitId: String,
    private val callback: InterstitialAdCallback
) {
    fun load() {
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                callback.onAdLoaded(object : AdWrapper() {
                    // The content callback is installed on each show, so the onClose passed to the
                    // latest show is the one run on dismissal.
                    override fun show(onClose: (() -> Unit)?) {
                        ad.setFullScreenContentCallback(contentCallback(callback, callback::onAdShowFailed) {
                            callback.onAdClosed()
                            onClose?.invoke()
                        })
                        ad.show(activity)
                    }
                })
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                callback.onAdLoadFailed("AdMob: ${error.message}")
            }
        })
    }
}

/** Loads one AdMob rewarded ad for [activity] and shows it there. */
class AdMobRewardedAdLoader(
    private val activity: Activity,
    private val adUnitId: String,
    private val callback: RewardedAdCallback
) {
    fun load() {
        RewardedAd.load(activity, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                callback.onAdLoaded(object : AdWrapper() {
                    override fun show(onClose: (() -> Unit)?) {
                        // The reward listener sets this and the dismissal reads it, so onAdClosed
                        // reports whether this showing earned the reward.
                        var rewarded = false
                        ad.setFullScreenContentCallback(contentCallback(callback, callback::onAdShowFailed) {
                            callback.onAdClosed(rewarded)
                            onClose?.invoke()
                        })
                        // AdMob calls this listener when it grants the reward. If the user leaves
                        // early it is not called, and rewarded stays false.
                        ad.show(activity) {
                            rewarded = true
                            callback.onRewarded(true)
                        }
                    }
                })
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                callback.onAdLoadFailed("AdMob: ${error.message}")
            }
        })
    }
}

/**
 * Show failures go through onShowFailed because AdShownCallback has no onAdShowFailed. Each loader
 * passes its own callback's method.
 */
private fun contentCallback(callback: AdShownCallback, onShowFailed: (String) -> Unit, onClosed: () -> Unit) =
    object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() = callback.onAdShown()

        override fun onAdClicked() = callback.onAdClicked()

        override fun onAdFailedToShowFullScreenContent(error: AdError) = onShowFailed("AdMob: ${error.message}")

        override fun onAdDismissedFullScreenContent() = onClosed()
    }
