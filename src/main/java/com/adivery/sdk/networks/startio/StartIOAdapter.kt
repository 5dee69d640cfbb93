/*
 * Connects the StartApp SDK to the Adivery mediation layer for interstitial and rewarded ads.
 * initialize reads the app_id, mediation_url and local params, sets the globals URL.MEDIATION_URL
 * and StartIOURL.useProxy, and then starts the SDK. createRewardedLoader sets the same globals
 * again. Each loader builds a fresh StartAppAd per request and loads it with a listener. The
 * listener either reports the failure or wraps the ad in an AdWrapper whose show hands off to
 * StartApp with a show listener.
 */
package com.adivery.sdk.networks.startio

import android.content.Context
import com.adivery.mediation.StartIOURL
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
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import org.json.JSONObject

class StartIOAdapter : AdNetwork("StartIO", "com.startapp.sdk.adsbase.StartAppSDK") {
    /**
     * The body is empty, so this flag never reaches StartApp logging.
     */
    override fun setLoggingEnabled(loggingEnabled: Boolean) {}

    override fun createInterstitialLoader(): InterstitialAdLoader {
        return InterstitialLoaderImpl()
    }

    override fun createRewardedLoader(): RewardedAdLoader {
        // The rewarded path repeats the URL setup from initialize, so these globals are set even when
        // init returned early on a missing app_id.
        val mediationUrl = getParams().optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            URL.MEDIATION_URL = mediationUrl
        }
        // optBoolean yields false when "local" is absent, so creating a rewarded loader can switch
        // a proxy set earlier back off.
        StartIOURL.useProxy = getParams().optBoolean("local")

        return RewardedLoaderImpl()
    }

    override fun initialize() {
        val useProxy = getParams().optBoolean("local")
        val appId = getParams().optString("app_id")

        // optString yields an empty string for a missing key, so both a missing and an empty
        // app_id stop here before StartAppSDK.init runs.
        if (appId.isEmpty()) {
            AdLogger.info("StartIO init failed: not app_id found")
            return
        }

        val mediationUrl = getParams().optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            URL.MEDIATION_URL = mediationUrl
        }
        StartIOURL.useProxy = useProxy

        StartAppSDK.init(getContext(), appId)
        // Return ads are disabled only after init, so this call is skipped whenever init is
        // skipped.
        StartAppSDK.enableReturnAds(false)
    }

    /**
     * The future completes with null rather than a response, so callers must treat a null result
     * from this network as normal.
     */
    override fun loadAd(
        context: Context,
        adivery: AdiveryClient,
        placementId: String,
        placementType: String,
        response: MediationRequest.AdRequestResponse?,
        count: Int
    ): AdFuture<MediationRequest.AdRequestResponse?> {
        //Start IO return empty MediationResponse
        return AdFuture.supplyAsync { null }
    }

    override fun getAdUnitId(
        placementId: String,
        network: MediationRequest.NetworkConfig
    ): String {
        // Placement "p1" gives "startIO:p1"; the network config is not used.
        return "startIO:$placementId"
    }


    inner class InterstitialLoaderImpl : InterstitialAdLoader() {

        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: InterstitialAdCallback,
            dbId: Long?
        ) {
            // A new StartAppAd per request means each listener and wrapper owns its own instance,
            // and loads never share one.
            val startAppAd = StartAppAd(context)
            // Passing the adapter lets the wrapper report the network name through getName.
            startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, null, InterstitialListener(callback,startAppAd, this@StartIOAdapter))
        }

        inner class InterstitialAd(val ad: StartAppAd, val callback: InterstitialAdCallback,val adapter: StartIOAdapter) : AdWrapper() {
            override fun show(onClose: (() -> Unit)?) {
                // onClose is not used; closing is reported only through the show listener and the
                // callback.
                ad.showAd(InterstitialShowListener(callback))
            }

            /**
             * Readiness is read live from StartApp on each call, not cached at load time.
             */
            override fun isReady() = ad.isReady

            override fun getNetworkName(): String {
                return adapter.getName()
            }
        }

        inner class InterstitialListener(val callback: InterstitialAdCallback,val ad: StartAppAd,val adapter: StartIOAdapter) : AdEventListener {
            override fun onFailedToReceiveAd(startAppAd: Ad?) {
                AdLogger.info("StartIO failed to load ad: ${startAppAd?.errorMessage}")
                // When startAppAd is null, the safe call puts the text "null" into the message.
                callback.onAdLoadFailed("StartIO failed to load ad: ${startAppAd?.errorMessage}")
            }

            override fun onReceiveAd(startAppAd: Ad) {
                // This wraps the StartAppAd created at load time, not the Ad passed into this
                // callback.
                callback.onAdLoaded(InterstitialAd(ad,callback,adapter))
            }
        }
    }

    inner class RewardedLoaderImpl : RewardedAdLoader() {

        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: RewardedAdCallback,
            dbId: Long?
        ) {
            val startAppAd = StartAppAd(context)
            // Passing null preferences matches the interstitial path; only the ad mode differs.
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, null, RewardedListener(callback,startAppAd,this@StartIOAdapter))
        }

        inner class RewardedAd(val ad: StartAppAd, val callback: RewardedAdCallback,val adapter: StartIOAdapter) : AdWrapper() {
            override fun show(onClose: (() -> Unit)?) {
                ad.showAd(RewardedShowListener(callback))
            }

            override fun isReady() = ad.isReady

            override fun getNetworkName(): String {
                return adapter.getName()
            }
        }

        inner class RewardedListener(val callback: RewardedAdCallback,val ad: StartAppAd,val adapter: StartIOAdapter) : AdEventListener {
            override fun onFailedToReceiveAd(startAppAd: Ad?) {
                AdLogger.info("StartIO failed to load ad: ${startAppAd?.errorMessage}")
                callback.onAdLoadFailed("StartIO failed to load ad: ${startAppAd?.errorMessage}")
            }

            override fun onReceiveAd(startAppAd: Ad) {
                // onAdLoaded is called before the video listener is attached, so the callback runs
                // with no reward hook yet set.
                callback.onAdLoaded(RewardedAd(ad,callback,adapter))
                // The reward is granted only when StartApp's video listener fires, and it is
                // always reported as true.
                ad.setVideoListener { grantReward(callback) }
            }

            private fun grantReward(callback: RewardedAdCallback) {
                callback.onRewarded(true)
            }
        }
    }
}
