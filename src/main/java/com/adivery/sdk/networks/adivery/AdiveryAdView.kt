/*
 * Builds a vertical layout from an AdiveryAdHolder's content and assets in the constructor, and
 * sends every click through the holder's tracker, click action and callback in that order. The
 * image is fetched on a background thread and set later on the UI thread.
 */
package com.adivery.sdk.networks.adivery

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.adivery.sdk.AssetSource
import com.adivery.sdk.BackgroundExecutor
import java.io.Closeable

/**
 * Shows an own-network ad: headline, description, image and call to action; a click anywhere
 * opens the ad. The fullscreen form (with [closer]) adds the app's name and icon and a close button.
 */
class AdiveryAdView(
    context: Context,
    private val holder: AdiveryAdHolder,
    closer: Closeable? = null,
    appName: String? = null,
    appIcon: Int = 0
) : LinearLayout(context) {
    /**
     * Created before init so that setAppIconRes can fill it, but it is only added to the layout in
     * the fullscreen form.
     */
    private val appIconView = ImageView(context)

    init {
        orientation = VERTICAL
        val content = holder.getContent()
        // The close button, icon and app name come first, and only when a closer is given; the
        // button calls closer.close() and does nothing else here.
        if (closer != null) {
            addView(Button(context).apply {
                text = "Close"
                setOnClickListener { closer.close() }
            })
            addView(appIconView)
            addText(appName)
        }
        addText(content.optString("headline"))
        addText(content.optString("description"))
        val image = ImageView(context)
        addView(image)
        addView(Button(context).apply {
            text = content.optString("call_to_action")
            setOnClickListener { click() }
        })
        if (closer != null) addText(content.optString("sdk_version"))
        setOnClickListener { click() }
        // A resource id of 0 means no icon, and setAppIconRes skips it, so the icon view stays
        // empty.
        setAppIconRes(appIcon)
        loadImage(holder.getAssets().optString("image"), image)
    }

    fun setAppIconRes(appIcon: Int) {
        if (appIcon != 0) appIconView.setImageResource(appIcon)
    }

    private fun addText(text: String?) {
        addView(TextView(context).apply { this.text = text })
    }

    /**
     * Order of effects: the click is tracked first, then the URL is opened, then the app's
     * callback hears of it.
     */
    private fun click() {
        holder.getTracker().track("click")
        holder.getClickAction().perform(context)
        holder.getCallback().onAdClicked()
    }

    private fun loadImage(url: String, view: ImageView) {
        // optString gives an empty string for a missing image asset, so a missing image causes no
        // load at all.
        if (url.isEmpty()) return
        BackgroundExecutor.run {
            // A null drawable leaves the image empty and reports nothing. Views may only be
            // touched on the UI thread, hence the hop back.
            val drawable = AssetSource.drawable(url) ?: return@run
            BackgroundExecutor.runOnUiThread { view.setImageDrawable(drawable) }
        }
    }
}
