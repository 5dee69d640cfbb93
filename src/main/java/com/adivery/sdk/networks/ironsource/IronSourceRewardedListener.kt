/*
 * Adapts ironSource's manual-load rewarded listener to RewardedAdCallback. The reward flag lives
 * on the RewardedAdLoader, so the close event can report it even though it arrives as a separate
 * event.
 */
package com.adivery.sdk.networks.ironsource

import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener

/** Passes ironSource's rewarded events to the callback; the loader keeps whether the reward was earned. */
internal class IronSourceRewardedListener(
    private val callback: RewardedAdCallback,
    private val loader: RewardedAdLoader,
    private val network: ISNetwork
) : RewardedVideoManualListener {
    override fun onRewardedVideoAdReady() = callback.onAdLoaded(ISNetwork.IronSourceRewardedAd(network))

    override fun onRewardedVideoAdLoadFailed(error: IronSourceError) =
        callback.onAdLoadFailed("IronSource: ${error.errorMessage}")

    override fun onRewardedVideoAdOpened() = callback.onAdShown()

    /**
     * The flag is set on the loader before the callback hears of it, so a close that follows reads
     * true.
     */
    override fun onRewardedVideoAdRewarded() {
        loader.setRewarded(true)
        callback.onRewarded(true)
    }

    override fun onRewardedVideoAdShowFailed(error: IronSourceError) =
        callback.onAdShowFailed("IronSource: ${error.errorMessage}")

    override fun onRewardedVideoAdClicked() = callback.onAdClicked()

    /**
     * A close with no reward event reports whatever the loader holds; this listener only ever sets
     * it to true.
     */
    override fun onRewardedVideoAdClosed() = callback.onAdClosed(loader.isRewarded())
}
