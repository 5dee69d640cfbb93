/*
 * Loads an AdMob banner into a new AdView sized from the SDK banner size. The AdView is built only
 * after the ad unit id has been read from params. Its listener then reports the load result to the
 * callback and to onAdLoadedOrFailed.
 */
package com.adivery.sdk.networks.admob

import android.content.Context

import com.adivery.sdk.AdiveryBannerCallback
import com.adivery.sdk.BannerAdapter
import com.adivery.sdk.BannerSize
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import org.json.JSONException
import org.json.JSONObject

class AdMobBannerLoader(private val size: BannerSize, private val onAdLoadedOrFailed: (Boolean) -> Unit) : BannerAdapter() {


  override fun loadAd(context: Context, params: JSONObject, callback: AdiveryBannerCallback, dbId: Long?) {

    // A missing "ad_unit_id" reports failure and returns before any view is created.
    val adUnitId = try {
      params.getString("ad_unit_id")
    } catch (e: JSONException) {
      callback.onAdLoadFailed("AdMob: ad_unit_id is invalid.")
      return
    }


    val adView = AdView(context)
    adView.setAdSize(size.toAdMobSize())
    adView.setAdUnitId(adUnitId)

    val adRequest = AdRequest.Builder().build()
    // The listener is attached before loadAd so that it receives the load outcome. It holds the
    // AdView so it can pass that view to callback.onAdLoaded.
    adView.adListener = AdMobBannerListener(callback, onAdLoadedOrFailed, adView)
    adView.loadAd(adRequest)

  }
}
