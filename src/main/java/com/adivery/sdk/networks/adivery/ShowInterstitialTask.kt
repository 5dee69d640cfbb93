package com.adivery.sdk.networks.adivery

import android.content.Context

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdWrapper

class ShowInterstitialTask(
  private val context: Context,
  private val holder: AdiveryAdHolder,
  private val dbId: Long?,
  private val adapter: AdiveryAdapter
) : AdWrapper() {

  /**
   * The onClose argument is ignored; the ad row is marked impressed as soon as the activity start
   * is requested, not when it is shown.
   */
  override fun show(onClose: (() -> Unit)?) {
    AdActivity.start(context, holder)
    // Without an id the activity still starts; only the impression record is lost.
    if (dbId != null)
      adapter.getAdivery().getImpressionTracker()?.update(id = dbId, impressed = true, impressWhen = System.currentTimeMillis().toString())
    else
      AdLogger.error("DB ID should not be null!")
  }

}
