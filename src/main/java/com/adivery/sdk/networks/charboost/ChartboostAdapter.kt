/*
 * Connects the Chartboost SDK to the mediation layer. initialize starts the SDK with the app and
 * signature ids from the network params and turns on video prefetch and auto-caching. The rewarded
 * loader then registers a delegate and asks the SDK to cache a rewarded video for one ad unit id.
 * The delegate drops every event whose location differs from that id and sends the rest to the
 * callback, the loader's rewarded flag and the placement request's tracker or load handler. loadAd
 * on the network returns a future of null, so ads arrive only through the loader.
 */
package com.adivery.sdk.networks.charboost

import android.content.Context
import com.adivery.mediation.ChartboostURL
import com.adivery.mediation.URL
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdNetwork
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.MediationRequest
import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader
import com.adivery.sdk.AdWrapper
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Libraries.CBLogging
import com.chartboost.sdk.Model.CBError
import org.json.JSONObject

internal class ChartboostAdapter : AdNetwork(name = "CHARTBOOST", requiredClass = "com.chartboost.sdk.Chartboost") {

    override fun setLoggingEnabled(loggingEnabled: Boolean) {}

    override fun initialize() {
        AdLogger.debug("chartoost initialize called")
        // Behavioral data-use consent is granted only when COPPA() is false, before the SDK starts.
        if (!COPPA()) {
            Chartboost.setPIDataUseConsent(getAdivery().getContext(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL)
        }
        try {
            // getString throws when "local" is absent, and the catch then leaves the proxy flag as
            // it was; otherwise only a value reading as "true" turns it on.
            ChartboostURL.useProxy = getParams().getString("local") == "true"
        } catch (e: Throwable) {
        }
        // optString gives an empty string for a missing key, so an absent mediation_url keeps the
        // current URL.MEDIATION_URL.
        val m = getParams().optString("mediation_url")
        if (m.isNotEmpty()) {
            URL.MEDIATION_URL = m
        }
        // getString throws if app_id or signature_id is missing, which ends initialize after the
        // consent and URL settings were already applied.
        Chartboost.startWithAppId(getAdivery().getContext(), getParams().getString("app_id"), getParams().getString("signature_id"))
        Chartboost.setShouldPrefetchVideoContent(true)
        Chartboost.setAutoCacheAds(true)
        Chartboost.setLoggingLevel(CBLogging.Level.ALL)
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

    override fun createRewardedLoader(): RewardedAdLoader {
        try {
            // Repeats the proxy and mediation URL setup from initialize each time a loader is
            // created, so both shared values follow the current params.
            ChartboostURL.useProxy = getParams().getString("local") == "true"
        } catch (e: Throwable) {
        }
        val m = getParams().optString("mediation_url")
        if (m.isNotEmpty()) {
            URL.MEDIATION_URL = m
        }
        return ChartboostRewardedLoader(this)
    }

    override fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig): String {
        // Reads the id from the network config's params, not from placementId, and throws if
        // ad_unit_id is absent.
        return network.getParams().getString("ad_unit_id")
    }

    /**
     * Each load registers a fresh delegate bound to one ad unit id and then starts caching;
     * results come back only through that delegate.
     */
    class ChartboostRewardedLoader(private val adapter: ChartboostAdapter) : RewardedAdLoader() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: RewardedAdCallback,
            dbId: Long?
        ) {
            val placementId = params.optString("ad_unit_id")
            // A missing ad unit id fails the load.
            if (placementId.isEmpty()) return callback.onAdLoadFailed("Chartboost: ad_unit_id is missing.")

            // Chartboost keeps a single delegate, so this replaces the one from any earlier load
            // and only the latest placement gets events.
            Chartboost.setDelegate(
                ChartboostRewardedDelegate(
                    placementId,
                    callback,
                    this,
                    adapter
                )
            )
            // The outcome arrives later through didCacheRewardedVideo or
            // didFailToLoadRewardedVideo on the delegate set above.
            Chartboost.cacheRewardedVideo(placementId)
        }

        /**
         * Every override compares location with placementId first, so events for other Chartboost
         * locations are ignored.
         */
        class ChartboostRewardedDelegate(
            private val placementId: String,
            private val callback: RewardedAdCallback,
            private val loader: ChartboostRewardedLoader,
            private val adapter: ChartboostAdapter
        ) : ChartboostDelegate() {
            override fun didCloseRewardedVideo(location: String?) {
                if (location != placementId) return
                // Passes whatever the loader reports, which becomes true only after
                // didCompleteRewardedVideo ran for this placement.
                callback.onAdClosed(loader.isRewarded())
            }

            override fun didClickRewardedVideo(location: String?) {
                if (location != placementId) return
                callback.onAdClicked()
            }

            /**
             * Dismissal is not forwarded; only the close event reaches the callback.
             */
            override fun didDismissRewardedVideo(location: String?) {
            }

            override fun didCacheRewardedVideo(location: String?) {
                if (location != placementId) return
                // location equals placementId here, so the wrapper shows and checks the same ad
                // unit that was cached.
                callback.onAdLoaded(ChartboostRewardedAd(location))
            }

            override fun didFailToLoadRewardedVideo(
                location: String?,
                error: CBError.CBImpressionError?
            ) {
                // Only a failure at this placement reaches the callback and the load handler.
                if (location != placementId) return
                // error is nullable, and Kotlin's toString on null yields the text "null", so the
                // callback still gets a message.
                callback.onAdLoadFailed(error.toString())

                // With no placement request or handler the safe calls skip this step and only the
                // callback hears of the failure.
                adapter.getPlacementRequest(placementId)?.getLoadHandler()?.onNetworkFailed()
            }

            override fun didDisplayRewardedVideo(location: String?) {
                if (location != placementId) return
                callback.onAdShown()

                // The impression is tracked after onAdShown; a missing request or tracker skips
                // tracking.
                adapter.getPlacementRequest(placementId)?.getNetworkConfig()?.getEventTracker()?.track("impression")
            }

            override fun didCompleteRewardedVideo(location: String?, reward: Int) {
                if (location != placementId) return
                // The reward amount is ignored; only the flag is set, and closing later reports
                // it.
                loader.setRewarded(true)

                adapter.getPlacementRequest(placementId)?.getNetworkConfig()?.getEventTracker()?.track("complete")
            }

            class ChartboostRewardedAd(private val placementId: String?) : AdWrapper() {
                override fun show(onClose: (() -> Unit)?) {
                    // Showing is attempted only when a cached video exists; otherwise onClose
                    // runs.
                    if (Chartboost.hasRewardedVideo(placementId))
                        Chartboost.showRewardedVideo(placementId)
                    else
                        onClose?.invoke()
                }

                override fun isReady(): Boolean {
                    // Readiness is asked of the SDK's cache on each call, so it can turn false
                    // after a successful load.
                    return Chartboost.hasRewardedVideo(placementId)
                }
            }
        }
    }
}

// This network supplies no ad request response; ads are loaded through the loader
private fun emptyResponse(): MediationRequest.AdRequestResponse? {
    return null
}
