package com.adivery.sdk.networks.adivery

import android.content.Context

import com.adivery.sdk.AdLogger
import com.adivery.sdk.ShowAdTask

class ShowRewardedTask(private val context: Context, private val holder: AdiveryAdHolder, private val dbId: Long?, private val adapter: AdiveryAdapter) : ShowAdTask() {

  /**
   * Same flow as the interstitial task: start the activity, then mark the row impressed; the
   * callback is never invoked.
   */
  override fun showAd(callback: (() -> Unit)?) {
    AdActivity.start(context, holder)
    // Missing id only logs an error, the ad is still shown.
    if (dbId != null)
      adapter.getAdivery().getDatabase()?.updateAd(id = dbId, impressed = true, impressWhen = System.currentTimeMillis().toString())
    else
      AdLogger.instance.error("DB ID should not be null!")
  }
}
