/*
 * Connects the IronSource SDK to the mediation layer. initialize reads the app key, proxy flag and
 * mediation URL, then calls IronSource.init only when an activity is tracked, with a completion
 * callback that sets initialized. The interstitial loader may initialize on its own when given an
 * Activity; the rewarded loader refuses to load until initialized is true. The wrappers show and
 * query through IronSource's static methods without naming a placement, and loadAd returns a
 * future of null.
 */
package com.adivery.sdk.networks.ironsource

import android.app.Activity
import android.content.Context
import com.adivery.mediation.ISURL
import com.adivery.mediation.URL
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdNetwork
import com.adivery.sdk.AdWrapper
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.InterstitialAdLoader
import com.adivery.sdk.MediationRequest
import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceLogger
import org.json.JSONObject

internal class ISNetwork : AdNetwork(
    name = "IRONSOURCE",
    requiredClass = "com.ironsource.mediationsdk.IronSource"
) {
    /**
     * Becomes true through onInitialized after init completes, or through the interstitial loader
     * right after its own init call.
     */
    @JvmField
    var initialized = false

    companion object {
        private fun onLogMessage(
            tag: IronSourceLogger.IronSourceTag,
            message: String,
            level: Int
        ) {
            // Sends every SDK log line to AdLogger at info level, whatever the SDK level.
            AdLogger.info("$tag: $message - $level")
        }

        private fun onInitialized(network: ISNetwork) {
            AdLogger.info("IronSource initialized")
            network.initialized = true
        }
    }

    override fun createInterstitialLoader(): InterstitialAdLoader {
        return object: InterstitialAdLoader() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: InterstitialAdCallback,
                dbId: Long?
            ) {
                // Initializes only when not yet initialized and given an Activity; any other
                // context goes straight to loading.
                if (!isInitialized()) {
                    if (context is Activity) {
                        val appKey = getParams().getString("app_key")
                        IronSource.init(context, appKey)
                        // Set right after the init call, without waiting for completion as
                        // initialize does.
                        setInitialized(true)
                    }
                }
                // Each load installs a new listener, replacing the one from any earlier load.
                IronSource.setInterstitialListener(InterstitialAdListener(callback, this@ISNetwork))
                IronSource.loadInterstitial()
            }
        }
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        if (loggingEnabled) {
            // Passing false leaves any listener set earlier in place.
            IronSource.setLogListener(::onLogMessage)
        }
    }

    override fun initialize() {
        val appKey = getParams().getString("app_key")
        // getBoolean throws if "local" is missing or not a boolean, ending initialize before the
        // URL and SDK setup.
        ISURL.useProxy = getParams().getBoolean("local")
        val m = getParams().optString("mediation_url")
        if (m.isNotEmpty()) {
            URL.MEDIATION_URL = m
        }
        // With no tracked activity, init is skipped and initialized stays false, so rewarded loads
        // fail until something sets it.
        if (getAdivery().getActivityTracker().getActivity() == null) return
        AdLogger.debug("IS appKey: $appKey")
        // The trailing lambda is the init completion listener, which marks this network as
        // initialized.
        IronSource.init(getAdivery().getActivityTracker().getActivity(), appKey) {
            onInitialized(this)
        }
    }

    override fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig): String {
        // The IronSource ad unit id is the placement id itself; the network config is not
        // consulted.
        return placementId
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    override fun createRewardedLoader(): RewardedAdLoader {
        val m = getParams().optString("mediation_url")
        if (m.isNotEmpty()) {
            URL.MEDIATION_URL = m
        }
        ISURL.useProxy = getParams().getBoolean("local")
        return IronSourceRewardedLoader(this)
    }

    override fun loadAd(
        context: Context,
        adivery: AdiveryClient,
        placementId: String,
        placementType: String,
        response: MediationRequest.AdRequestResponse?,
        count: Int
    ): AdFuture<MediationRequest.AdRequestResponse?> {
        return AdFuture.supplyAsync(::emptyResponse)
    }

    class IronSourceRewardedAd(private val network: ISNetwork) : AdWrapper() {
        override fun show(onClose: (() -> Unit)?) {
            // Shows whatever rewarded video the SDK holds, and onClose is never called.
            IronSource.showRewardedVideo()
        }

        override fun isReady(): Boolean {
            // Availability is global to the SDK, not tied to the load that made this wrapper.
            return IronSource.isRewardedVideoAvailable()
        }

        override fun getNetworkName(): String {
            return network.getName()
        }
    }

    class IronSourceInterstitialAd(private val network: ISNetwork) : AdWrapper() {
        override fun show(onClose: (() -> Unit)?) {
            // onClose is not used here either.
            IronSource.showInterstitial()
        }

        override fun isReady(): Boolean {
            return IronSource.isInterstitialReady()
        }

        override fun getNetworkName(): String {
            return network.getName()
        }
    }

    class IronSourceRewardedLoader(private val network: ISNetwork) : RewardedAdLoader() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: RewardedAdCallback,
            dbId: Long?
        ) {
            // Fails at once instead of initializing, unlike the interstitial loader.
            if (!network.isInitialized()) {
                callback.onAdLoadFailed("Ironsource not initialized")
                return
            }
            // Manual-load mode: the video is fetched only by the loadRewardedVideo call below, and
            // results go to this listener.
            IronSource.setManualLoadRewardedVideo(
                IronSourceRewardedListener(callback, this, network)
            )
            IronSource.loadRewardedVideo()
        }
    }
}

// This network supplies no ad request response; ads are loaded through the loaders
private fun emptyResponse(): MediationRequest.AdRequestResponse? {
    return null
}
