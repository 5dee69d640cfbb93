/*
 * Starts an AdMob rewarded ad load after two checks: the context must be an Activity and params
 * must hold "ad_unit_id". When either check fails, it reports onAdLoadFailed to the callback and
 * starts no load.
 */
package com.adivery.sdk.networks.admob

import android.app.Activity
import android.content.Context

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdMobRewardedAdLoader
import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader

import org.json.JSONException
import org.json.JSONObject

class AdMobRewardedLoader : RewardedAdLoader() {


  override fun loadAd(context: Context, params: JSONObject, callback: RewardedAdCallback, dbId: Long?) {
    // The Activity check runs first, so a non-Activity context fails even when the ad unit id is
    // valid.
    if (context !is Activity) {
      AdLogger.debug("AdMobAdapter: Rewarded ads require passing an Activity as Context parameter")
      callback.onAdLoadFailed("AdMob: Rewarded ads require passing an Activity as Context parameter.")
      return
    }
    val adUnitId: String
    adUnitId = try {
      params.getString("ad_unit_id")
    } catch (e: JSONException) {
      callback.onAdLoadFailed("Admob: ad_unit_id is invalid.")
      return
    }
    // The rewarded loader receives the callback to report its own load results.
    AdMobRewardedAdLoader(context, adUnitId, callback).load()
  }
}
