package com.adivery.sdk

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import java.io.Closeable

/** Puts a fullscreen ad's [layout] over an activity's content, until it is closed. */
class AdOverlay(activity: Activity, private val layout: ViewGroup) : ActivityShower, Closeable {

    /** Makes the layout opaque and keeps touches from reaching the activity beneath. */
    fun prepare() {
        layout.setBackgroundColor(Color.WHITE)
        layout.isClickable = true
    }

    /**
     * Fills the whole window above the activity's own content.
     */
    override fun show(activity: Activity) {
        activity.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Does nothing when the layout was never added or has already been removed, since its parent
     * is then null.
     */
    override fun close() {
        (layout.parent as? ViewGroup)?.removeView(layout)
    }
}
