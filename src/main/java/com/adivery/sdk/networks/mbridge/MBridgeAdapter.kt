/*
 * Connects the Adivery mediation layer to the Mintegral (MBridge) SDK for interstitial, rewarded,
 * native and banner ads. initialize reads the app credentials from the adapter params and starts
 * SDK init on BackgroundExecutor, and each create method returns a loader object. Every loader
 * reads placement_id and unit_id from its per-load params, builds a new MBridge handler or view,
 * attaches a listener that forwards MBridge events to the Adivery callback, then calls load.
 * Interstitial and rewarded loaders first write the "local" and "mediation_url" params into the
 * global MBridgeURL and URL settings, as initialize does. Native and banner loaders also report
 * each load outcome through the onAdLoadedOrFailed function they are given.
 */
package com.adivery.sdk.networks.mbridge

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.adivery.mediation.MBridgeURL
import com.adivery.mediation.URL
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdNetwork
import com.adivery.sdk.AdiveryBannerCallback
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.AdiveryNativeCallback
import com.adivery.sdk.BackgroundExecutor
import com.adivery.sdk.BannerAdapter
import com.adivery.sdk.BannerSize
import com.adivery.sdk.CampaignAd
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.InterstitialAdLoader
import com.adivery.sdk.MediationRequest
import com.adivery.sdk.NativeAdapter
import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader
import com.adivery.sdk.AdWrapper
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.out.SDKInitStatusListener
import com.mbridge.msdk.system.MBridgeSDKImpl
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes the network key and the SDK entry class name to AdNetwork. The class has no fields of its
 * own; settings come from the base params, and ad state lives in the per-load MBridge objects.
 */
class MBridgeAdapter : AdNetwork("MINTEGRAL", "com.mbridge.msdk.MBridgeSDK") {
    override fun initialize() {
        try {
            // getString throws when "local" is absent, and the catch then leaves
            // MBridgeURL.useProxy unchanged. Only the exact string "true" turns the proxy on.
            MBridgeURL.useProxy = getParams().getString("local").equals("true")
        } catch (e: Throwable) {
        }

        // optString returns an empty string when the key is absent, so a missing or empty
        // mediation_url keeps the current URL.MEDIATION_URL.
        val mediationUrl = getParams().optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            URL.MEDIATION_URL = mediationUrl
        }

        // Unlike "local", a missing app_id or app_key throws out of initialize here, before SDK
        // init is started.
        val appId = getParams().getString("app_id")
        val appKey = getParams().getString("app_key")
        val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
        val map = mBridgeSDK.getMBConfigurationMap(appId, appKey)
        // The configuration map is built on the calling thread, and only the init call moves to
        // the background. initialize returns without waiting, so loaders can be created and used
        // before init has finished.
        BackgroundExecutor.run {
            initMintegral(mBridgeSDK, map, this)
        }
    }

    /**
     * Ignores the flag. The AdLogger calls in this class are not gated by it.
     */
    override fun setLoggingEnabled(loggingEnabled: Boolean) {
    }

    override fun loadAd(
        context: android.content.Context,
        adivery: AdiveryClient,
        placementId: String,
        placementType: String,
        response: MediationRequest.AdRequestResponse?,
        count: Int
    ): AdFuture<MediationRequest.AdRequestResponse?> {
        // Completes at once with null. Ads for this network are loaded through the format-specific
        // loaders below, not through this method.
        return AdFuture.supplyAsync { null }
    }

    override fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig): String {
        // Reads unit_id from the network config's params, and getString throws when the key is
        // absent.
        return network.getParams().getString("unit_id")
    }

    override fun createInterstitialLoader(): InterstitialAdLoader {
        try {
            // Reapplies the global proxy and mediation URL settings from the adapter params, not
            // from the per-load params, each time an interstitial loader is created.
            MBridgeURL.useProxy = getParams().getString("local").equals("true")
        } catch (e: Throwable) {
        }

        val mediationUrl = getParams().optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            URL.MEDIATION_URL = mediationUrl
        }

        return object : InterstitialAdLoader() {
            override fun loadAd(
                context: android.content.Context,
                params: JSONObject,
                callback: InterstitialAdCallback,
                dbId: Long?
            ) {
                val placementId = params.optString("placement_id", "");
                // Without a default, optString still yields an empty string for a missing key, so
                // both ids reach the empty check below.
                val unitId = params.optString("unit_id");
                // If either id is empty, the load fails here.
                if (placementId.isEmpty() || unitId.isEmpty()) return callback.onAdLoadFailed("Mintegral: placement_id and unit_id are required.");

                // A new handler is made on every load. The listener and the returned AdWrapper
                // capture it, which keeps it in use after loadAd returns.
                val mbNewInterstitialHandler = MBNewInterstitialHandler(
                    context,
                    placementId,
                    unitId
                )
                // The listener is attached before load() is called at the end, so every load and
                // show event from this handler reaches this callback.
                mbNewInterstitialHandler.setInterstitialVideoListener(object : NewInterstitialListener {
                    override fun onResourceLoadSuccess(p0: MBridgeIds?) {
                        // The ad is ready while the handler holds it. Closing is reported through
                        // onAdClose, not through the onClose argument.
                        callback.onAdLoaded(object : AdWrapper() {
                            override fun show(onClose: (() -> Unit)?) {
                                mbNewInterstitialHandler.show()
                            }

                            override fun isReady(): Boolean {
                                return mbNewInterstitialHandler.isReady()
                            }
                        })
                    }

                    override fun onResourceLoadFail(p0: MBridgeIds?, p1: String?) {
                        // The string template turns a null message into the text "null".
                        callback.onAdLoadFailed("Mintegral load failed: $p1")
                        AdLogger.error("Mintegral load failed: $p1")
                    }

                    // Campaign success is ignored. Only onResourceLoadSuccess counts as a
                    // completed load.
                    override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
                    }

                    override fun onAdShow(p0: MBridgeIds?) {
                        callback.onAdShown()
                    }

                    override fun onShowFail(p0: MBridgeIds?, p1: String?) {
                        callback.onAdShowFailed("Mintegral show failed: $p1")
                    }

                    override fun onAdClicked(p0: MBridgeIds?) {
                        callback.onAdClicked()
                    }

                    // RewardInfo is ignored for interstitials, and a close is reported with no
                    // reward state.
                    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
                        callback.onAdClosed()
                    }

                    // The end-card, video-complete and reward-close events are not forwarded.
                    override fun onEndcardShow(p0: MBridgeIds?) {
                    }

                    override fun onVideoComplete(p0: MBridgeIds?) {
                    }

                    override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {
                    }
                })
                mbNewInterstitialHandler.load()
            }
        }
    }

    /**
     * onAdLoadedOrFailed gets true after a usable campaign or a frames load, and false on a load
     * error.
     */
    override fun createNativeLoader(onAdLoadedOrFailed: (Boolean) -> Unit): NativeAdapter {
        return object : NativeAdapter() {
            override fun loadAd(
                context: android.content.Context,
                params: JSONObject,
                callback: AdiveryNativeCallback,
                dbId: Long?
            ) {
                // A missing id becomes an empty string and goes to MBridge unchecked, unlike the
                // interstitial and rewarded loaders, which fail early on empty ids.
                val placementId: String
                try {
                    placementId = params.optString("placement_id", "")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("MBridge: placement_id is invalid.")
                    return
                }

                val unitId: String
                try {
                    unitId = params.optString("unit_id", "")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("MBridge: unit_id is invalid.")
                    return
                }

                // The property map is built from the two ids, then video ads are enabled and
                // ad_num is set to 1. onAdLoaded below uses only the first campaign.
                val properties = MBBidNativeHandler.getNativeProperties(
                    placementId,
                    unitId
                )
                properties["videoSupport"] = true
                properties["ad_num"] = 1
                // The listener is set and load() is started inside the also block, so loading
                // begins before the handler is assigned to nativeHandler.
                val nativeHandler = MBNativeHandler(properties, context).also { handler ->
                    handler.setAdListener(object : NativeListener.NativeAdListener {
                        override fun onAdLoaded(campaigns: List<Campaign>?, template: Int) {
                            // A null or empty campaign list fails the load. Otherwise only the
                            // first campaign is used.
                            if (campaigns.isNullOrEmpty()) {
                                return callback.onAdLoadFailed("MBridge: no campaign")
                            }
                            val mbridgeCampaign = campaigns.first();

                            // Wraps the chosen campaign for the Adivery native API. registerView
                            // passes the app's root and child views to the same handler that
                            // loaded the campaign, together with that campaign.
                            val ourNativeAd = object : CampaignAd(mbridgeCampaign) {
                                override fun registerView(rootView: View, views: List<View>) {
                                    handler.registerView(rootView, views, campaigns.first())
                                }

                                // The impression is reported when Adivery records it. The MBridge
                                // onLoggingImpression event below is ignored.
                                override fun recordImpression() {
                                    callback.onAdShown()
                                }
                            }
                            callback.onAdLoaded(ourNativeAd)
                            // onAdLoadedOrFailed is called after the callback has received the ad.
                            onAdLoadedOrFailed(true)
                        }

                        override fun onAdLoadError(message: String?) {
                            // The message follows "MBridge " with no separator, and a null message
                            // appears as "null".
                            callback.onAdLoadFailed("MBridge $message")
                            onAdLoadedOrFailed(false)
                        }

                        override fun onAdClick(campaign: Campaign?) {
                            callback.onAdClicked()
                        }

                        // Frame loads signal success here as well as through onAdLoaded.
                        override fun onAdFramesLoaded(frames: MutableList<Frame>?) {
                            onAdLoadedOrFailed(true)
                        }

                        override fun onLoggingImpression(adSpace: Int) {
                        }
                    })
                    handler.load()
                }
            }
        }
    }

    override fun createBannerAdapter(bannerSize: BannerSize, onAdLoadedOrFailed: (Boolean) -> Unit): BannerAdapter {
        // Delegates to the private builder so the banner size and onAdLoadedOrFailed reach the
        // loader's closures.
        return createBannerAd(bannerSize, onAdLoadedOrFailed)
    }

    override fun createRewardedLoader(): RewardedAdLoader {
        try {
            // Applies the same global setup as the interstitial loader, also from the adapter
            // params.
            MBridgeURL.useProxy = getParams().getString("local").equals("true")
        } catch (e: Throwable) {
        }

        val mediationUrl = getParams().optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            URL.MEDIATION_URL = mediationUrl
        }

        return object : RewardedAdLoader() {
            override fun loadAd(
                context: android.content.Context,
                params: JSONObject,
                callback: RewardedAdCallback,
                dbId: Long?
            ) {
                val placementId = params.optString("placement_id", "")
                val unitId = params.optString("unit_id")
                if (placementId.isEmpty() || unitId.isEmpty()) return callback.onAdLoadFailed("Mintegral: placement_id and unit_id are required.")

                // Set once the ad is shown, so a failed show can still close it
                var showCallback: (() -> Unit)? = null

                // The handler uses the context of the adapter's Adivery client, not the context
                // passed to loadAd.
                val mbRewardVideoHandler = MBRewardVideoHandler(
                    this@MBridgeAdapter.getAdivery().getContext(),
                    placementId,
                    unitId
                )
                mbRewardVideoHandler.setRewardVideoListener(object : RewardVideoListener {
                    override fun onVideoLoadSuccess(p0: MBridgeIds?) {
                        AdLogger.debug("Mbridge ad ready to show")
                        callback.onAdLoaded(object : AdWrapper() {
                            override fun show(onClose: (() -> Unit)?) {
                                mbRewardVideoHandler.show()
                                // onClose is stored after show() is called and is used only by
                                // onShowFail below.
                                showCallback = onClose
                            }

                            override fun isReady(): Boolean {
                                return mbRewardVideoHandler.isReady()
                            }
                        })
                    }

                    // Only logs. onVideoLoadSuccess is the event that hands the ad to Adivery.
                    override fun onLoadSuccess(p0: MBridgeIds?) {
                        AdLogger.debug("mbrdige load success")
                    }

                    override fun onVideoLoadFail(p0: MBridgeIds?, error: String?) {
                        AdLogger.debug("load failed: $error")
                        // A null error is reported as a generic no-fill message.
                        callback.onAdLoadFailed(error ?: "MBridge: no fill")
                    }

                    override fun onAdShow(p0: MBridgeIds?) {
                        callback.onAdShown()
                    }

                    override fun onAdClose(p0: MBridgeIds?, rewardInfo: RewardInfo?) {
                        // The reward flag is true only when rewardInfo is present and
                        // isCompleteView is true. For example, a user who skips early gets false,
                        // and a null rewardInfo also gives false.
                        callback.onAdClosed(rewardInfo?.isCompleteView ?: false)
                        if (rewardInfo?.isCompleteView != true) return

                        // The "complete" event is tracked only for a fully watched video, and only
                        // when the mediation holds a request for this unit.
                        val placementRequest = getPlacementRequest(unitId) ?: return

                        // The network config and its event tracker are both null-checked, and
                        // tracking is skipped if either is absent.
                        placementRequest.getNetworkConfig()?.getEventTracker()?.track("complete")
                    }

                    override fun onShowFail(p0: MBridgeIds?, error: String?) {
                        // The stored onClose runs first, so the caller's close handling also
                        // happens on a failed show, and then the failure is reported. If show was
                        // never called, nothing is invoked.
                        showCallback?.invoke()
                        callback.onAdShowFailed(error ?: "MBridge: Unknown Error")
                    }

                    override fun onVideoAdClicked(p0: MBridgeIds?) {
                        callback.onAdClicked()
                    }

                    // The video-complete and end-card events are not forwarded. The reward
                    // decision comes only from onAdClose.
                    override fun onVideoComplete(p0: MBridgeIds?) {
                    }

                    override fun onEndcardShow(p0: MBridgeIds?) {
                    }
                })
                mbRewardVideoHandler.load()
            }
        }
    }

    private fun createBannerAd(
        bannerSize: BannerSize,
        onAdLoadedOrFailed: (Boolean) -> Unit
    ): BannerAdapter {
        return object : BannerAdapter() {
            override fun loadAd(
                context: android.content.Context,
                params: JSONObject,
                callback: AdiveryBannerCallback,
                dbId: Long?
            ) {
                val placementId: String
                try {
                    placementId = params.optString("placement_id", "")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("MBridge: placement_id is invalid.")
                    return
                }

                val unitId: String
                try {
                    unitId = params.optString("unit_id", "")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("MBridge: unit_id is invalid.")
                    return
                }

                // A new banner view is made on every load. Its size is converted once and shared
                // by init and the layout code in onLoadSuccessed.
                val bannerAdView = MBBannerView(context).also { adView ->
                    val mBridgeBannerSize = bannerSize.toMBridgeBannerSize()
                    adView.init(mBridgeBannerSize, placementId, unitId)
                    adView.setBannerAdListener(object : BannerAdListener {
                        override fun onLoadFailed(p0: MBridgeIds?, p1: String?) {
                            // A null message leaves only the "MBridge: " prefix.
                            callback.onAdLoadFailed("MBridge: ${p1 ?: ""}")
                            onAdLoadedOrFailed(false)
                        }

                        override fun onLoadSuccessed(p0: MBridgeIds?) {
                            // The load outcome is reported before the view is wrapped and handed
                            // to the callback.
                            onAdLoadedOrFailed(true)
                            val adContainer = FrameLayout(context)

                            // The MBridge size is in dp and is converted to pixels with the
                            // container's display metrics. For example, 320 dp at density 2.0
                            // gives 640 px, and toInt drops any fraction.
                            val width = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                mBridgeBannerSize.width.toFloat(),
                                adContainer.resources.displayMetrics
                            ).toInt()

                            val height = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                mBridgeBannerSize.height.toFloat(),
                                adContainer.resources.displayMetrics
                            ).toInt()

                            // The view is fixed to the converted pixel size and placed in a new
                            // FrameLayout. The callback receives that container, not the banner
                            // view itself.
                            adView.layoutParams = RelativeLayout.LayoutParams(width, height)
                            adContainer.addView(adView)
                            callback.onAdLoaded(adContainer)
                        }

                        // The impression, full-screen close, banner close and leave-app events are
                        // not forwarded.
                        override fun onLogImpression(p0: MBridgeIds?) {
                        }

                        override fun onClick(p0: MBridgeIds?) {
                            callback.onAdClicked()
                        }

                        override fun closeFullScreen(p0: MBridgeIds?) {
                        }

                        override fun onCloseBanner(p0: MBridgeIds?) {
                        }

                        override fun showFullScreen(p0: MBridgeIds?) {
                            // Opening full screen is reported as a click too, so either this event
                            // or onClick triggers onAdClicked.
                            callback.onAdClicked()
                        }

                        override fun onLeaveApp(p0: MBridgeIds?) {
                        }
                    })
                    adView.load()
                }
            }
        }
    }
}

/**
 * Runs on the BackgroundExecutor thread started by initialize. The outcome is only logged: nothing
 * marks the adapter as ready or failed, and the loaders do not wait for it.
 */
private fun initMintegral(
    mBridgeSDK: MBridgeSDKImpl,
    map: MutableMap<String, String>,
    adapter: MBridgeAdapter,
) {
    mBridgeSDK.init(
        map, adapter.getAdivery().getContext(),
        object : SDKInitStatusListener {
            override fun onInitSuccess() {
                AdLogger.debug("Mintegral init SUCCESS")
            }

            override fun onInitFail(errorMsg: String?) {
                AdLogger.debug("Mintegral init failed: $errorMsg")
            }
        }
    )
}
