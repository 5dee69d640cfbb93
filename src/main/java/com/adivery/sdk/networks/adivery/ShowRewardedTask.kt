package com.adivery.sdk.networks.adivery

import android.content.Context

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdWrapper

class ShowRewardedTask(private val context: Context, private val holder: AdiveryAdHolder, private val dbId: Long?, private val adapter: AdiveryAdapter) : AdWrapper() {

  /**
   * Same flow as the interstitial task: start the activity, then mark the row impressed; the
   * onClose argument is never invoked.
   */
  override fun show(onClose: (() -> Unit)?) {
    AdActivity.start(context, holder)
    // Missing id only logs an error, the ad is still shown.
    if (dbId != null)
      adapter.getAdivery().getImpressionTracker()?.update(id = dbId, impressed = true, impressWhen = System.currentTimeMillis().toString())
    else
      AdLogger.error("DB ID should not be null!")
  }
}
