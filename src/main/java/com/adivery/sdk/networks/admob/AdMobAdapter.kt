/*
 * Connects the SDK's network abstraction to Google Mobile Ads. It initializes MobileAds and hands
 * out banner, interstitial, rewarded and native loaders. Each loader reads the AdMob ad unit from
 * the "ad_unit_id" key of its params. A loader reports onAdLoadFailed through its callback when
 * that key is missing or when no suitable Activity is available. Banner and native loaders also
 * pass true or false to onAdLoadedOrFailed through their AdMob listeners.
 */
package com.adivery.sdk.networks.admob

import android.app.Activity
import android.content.Context
import android.util.Log

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdNetwork
import com.adivery.sdk.AdMobInterstitialAdLoader
import com.adivery.sdk.MediationRequest
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.AdiveryNativeCallback
import com.adivery.sdk.BannerAdapter
import com.adivery.sdk.BannerSize
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.InterstitialAdLoader
import com.adivery.sdk.NativeAdapter
import com.adivery.sdk.RewardedAdLoader
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd

import org.json.JSONException
import org.json.JSONObject

class AdMobAdapter : AdNetwork("ADMOB", "com.google.android.gms.ads.MobileAds") {

    private fun createBannerLoader(bannerSize: BannerSize, onAdLoadedOrFailed: (Boolean) -> Unit): BannerAdapter {
        return AdMobBannerLoader(bannerSize, onAdLoadedOrFailed)
    }

    override fun createRewardedLoader(): RewardedAdLoader {
        AdLogger.debug("Admob createRewarded called")
        return AdMobRewardedLoader()
    }

    override fun initialize() {
        AdLogger.debug("Admob initialize called")
        // The completion listener only logs the status, so no caller waits for initialization to
        // finish.
        MobileAds.initialize(getContext()) { initializationStatus ->
            Log.i("AdMobAdapter.class", "Admob initialized: $initializationStatus")
        }
    }

    override fun loadAd(context: Context, adivery: AdiveryClient, placementId: String, placementType: String, response: MediationRequest.AdRequestResponse?, count: Int): AdFuture<MediationRequest.AdRequestResponse?> {
        // The future supplies null, so this network makes no request of its own at this step.
        return AdFuture.supplyAsync<MediationRequest.AdRequestResponse?> { null }
    }

    override fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig): String {
        AdLogger.info("getPlacementId: ${network.getParams()}")

        // Unlike the loaders, this method does not catch the JSONException from a missing
        // "ad_unit_id", so the exception reaches the caller.
        return network.getParams().getString("ad_unit_id")
    }

    override fun createBannerAdapter(bannerSize: BannerSize, onAdLoadedOrFailed: (Boolean) -> Unit): BannerAdapter {
        return createBannerLoader(bannerSize, onAdLoadedOrFailed)
    }

    override fun createInterstitialLoader(): InterstitialAdLoader {
        return object : InterstitialAdLoader() {

            override fun loadAd(context: Context, params: JSONObject, callback: InterstitialAdCallback, dbId: Long?) {
                val adUnitId: String
                // A missing key reports failure and returns before the code looks up any activity.
                adUnitId = try {
                    params.getString("ad_unit_id")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("Admob: ad_unit_id is invalid.")
                    return
                }

                // The code prefers the activity held by the tracker and uses the context only when
                // the tracker has none. For example, an application context with no tracked
                // activity fails with "Provided context must be instance of Activity".
                var activity = this@AdMobAdapter.getAdivery().getActivityTracker().getActivity()
                if (activity == null && context is Activity) {
                    activity = context
                }
                if (activity != null) {
                    AdMobInterstitialAdLoader(activity, adUnitId, callback).load()
                } else {
                    callback.onAdLoadFailed("Provided context must be instance of Activity")
                }
            }
        }
    }

    override fun createNativeLoader(onAdLoadedOrFailed: (Boolean) -> Unit): NativeAdapter {
        return object : NativeAdapter() {
            override fun loadAd(context: Context, params: JSONObject, callback: AdiveryNativeCallback, dbId: Long?) {
                // Unlike interstitials, native loading checks only the passed context and never
                // consults the activity tracker.
                if (context !is Activity) {
                    AdLogger.debug("AdmobAdapter: Native ads require passing activity as Context parameter")
                    callback.onAdLoadFailed("AdMob: Native ads require passing activity as Context parameter")
                    return
                }
                this@AdMobAdapter.loadNativeAd(context, params, callback, onAdLoadedOrFailed)
            }
        }
    }

    private fun loadNativeAd(context: Context, params: JSONObject, callback: AdiveryNativeCallback, onAdLoadedOrFailed: (Boolean)-> Unit) {
        val adUnitId: String
        adUnitId = try {
            params.getString("ad_unit_id")
        } catch (e: JSONException) {
            callback.onAdLoadFailed("AdMob: ad_unit_id is invalid.")
            return
        }
        // A loaded native ad goes to onNativeAdLoaded. The listener handles failures and clicks
        // and passes the success flag to onAdLoadedOrFailed.
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> onNativeAdLoaded(callback, ad) }
            .withAdListener(AdMobNativeListener(callback, onAdLoadedOrFailed))
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
    }

    companion object {

        /**
         * Wrapping the ad in AdMobNativeAdWrapper makes its recorded impression call onAdShown on
         * this same callback.
         */
        private fun onNativeAdLoaded(callback: AdiveryNativeCallback, nativeAd: NativeAd) {
            callback.onAdLoaded(AdMobNativeAdWrapper(nativeAd, callback))
        }
    }
}
