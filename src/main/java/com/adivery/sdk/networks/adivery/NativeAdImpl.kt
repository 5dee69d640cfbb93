/*
 * Exposes a native ad's text fields and icon and image URLs, and records clicks and impressions
 * through the ad holder and the adapter. Each getter returns its constructor value, and each image
 * getter asks the adapter to load a drawable from the stored URL. Recording a click or an
 * impression sends an event through the holder's tracker and then notifies the holder's callback.
 * An impression also marks the stored ad row as impressed.
 */
package com.adivery.sdk.networks.adivery

import android.content.Context
import android.graphics.drawable.Drawable

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdiveryNativeCallback

class NativeAdImpl(
  private val headline: String?,
  private val description: String?,
  private val advertiser: String?,
  private val callToAction: String?,
  private val adapter: AdiveryAdapter,
  private val iconUrl: String?,
  private val imageUrl: String?,
  private val holder: AdiveryAdHolder,
  private val dbId: Long?,
  private val context: Context
) : AdiveryNativeAd() {

  /**
   * Each getter asserts its field is non-null, so a null value throws NullPointerException when
   * that getter is called.
   */
  override fun getAdvertiser(): String {
    return advertiser!!
  }

  override fun getCallToAction(): String {
    return callToAction!!
  }

  override fun getDescription(): String {
    return description!!
  }

  override fun getHeadline(): String {
    return headline!!
  }

  override fun getIcon(): Drawable? {
    return adapter.loadDrawable(iconUrl!!)
  }

  override fun getIconUrl(): String {
    return iconUrl!!
  }

  override fun getImage(): Drawable? {
    return adapter.loadDrawable(imageUrl!!)
  }

  override fun getImageUrl(): String {
    return imageUrl!!
  }

  /**
   * The order is: track the click, run the click action with the stored context, then notify the
   * callback. The callback cast throws ClassCastException if the holder keeps any other callback
   * type.
   */
  override fun recordClick() {
    holder.getTracker().track("click")
    holder.getClickAction().perform(context)
    (holder.getCallback() as AdiveryNativeCallback).onAdClicked()
  }

  override fun recordImpression() {
    holder.getTracker().track("impression")
    (holder.getCallback() as AdiveryNativeCallback).onAdShown()
    // The row is updated only when an impression tracker exists, and it stores the current epoch
    // milliseconds as a string.
    if (dbId != null)
      adapter.getAdivery().getImpressionTracker()?.update(id = dbId, impressed = true, impressWhen = System.currentTimeMillis().toString())
    else
      AdLogger.error("DB ID should not be null!")

  }

}
