package com.adivery.sdk.networks.adivery

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adivery.sdk.AdRequestHandler
import com.adivery.sdk.AdShownCallback
import com.adivery.sdk.EventTracker
import org.json.JSONObject

/** One ad the own network serves: its content, assets, trackers and click URL, with the callback that asked for it. */
class AdiveryAdHolder(private val ad: JSONObject, private val callback: AdShownCallback, handler: AdRequestHandler) {
    private val tracker = EventTracker(ad.optJSONObject("trackers"), handler)
    private val clickAction = ClickAction(ad.optString("click_url"))
    /**
     * An absent "extra_ads" leaves this null, not empty. Each extra ad becomes its own holder that
     * reports to the same callback and handler.
     */
    private val extraAds = ad.optJSONArray("extra_ads")?.let { extras ->
        (0 until extras.length()).map { AdiveryAdHolder(extras.getJSONObject(it), callback, handler) }
    }

    /**
     * getJSONObject throws when "content" is missing. load checks for it before it builds a
     * holder.
     */
    fun getContent(): JSONObject = ad.getJSONObject("content")

    /**
     * Missing assets read as an empty object, so asset lookups give empty strings.
     */
    fun getAssets(): JSONObject = ad.optJSONObject("assets") ?: JSONObject()

    fun getExtraAds() = extraAds

    fun getCallback() = callback

    fun getTracker() = tracker

    fun getClickAction() = clickAction

    /** Opens the ad's click URL. */
    class ClickAction(private val url: String) {
        fun perform(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets [context] be the application rather than an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        /** Reads the ad from the own network entry's [params]; an entry without one fails the load. */
        fun load(params: JSONObject, callback: AdShownCallback, handler: AdRequestHandler, onLoaded: (AdiveryAdHolder) -> Unit) {
            // Checked here so that a response without content fails the load instead of throwing
            // later in getContent.
            if (params.optJSONObject("content") == null) {
                callback.onAdLoadFailed("Adivery: no ad in the response.")
                return
            }
            onLoaded(AdiveryAdHolder(params, callback, handler))
        }
    }
}
