/*
 * Shows an ad in the given activity through the shower and reports it as shown. It then marks the
 * stored row impressed with the current epoch milliseconds, or logs an error when no row id was
 * given.
 */
package com.adivery.sdk.networks.adivery

import android.app.Activity

import com.adivery.sdk.ActivityShower
import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdShownCallback
import com.adivery.sdk.ShowActivityTask

class ShowActivityCallback(private val shower: ActivityShower, private val callback: AdShownCallback, private val dbId: Long?, private val adapter: AdiveryAdapter) : ShowActivityTask() {

  override fun showActivity(activity: Activity) {
    shower.show(activity)
    callback.onAdShown()
    if (dbId != null)
      adapter.getAdivery().getImpressionTracker()?.update(id = dbId, impressed = true, impressWhen = System.currentTimeMillis().toString())
    else
      AdLogger.error("DB ID should not be null!")
  }
}
