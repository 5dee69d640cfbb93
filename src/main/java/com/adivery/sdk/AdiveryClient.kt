package com.adivery.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import org.json.JSONArray

/** What the networks share: the app's context and id, the trackers and the HTTP client. */
class AdiveryClient(context: Context, private val appId: String) {
    /**
     * Keeps the application context, so the client holds no activity.
     */
    private val context: Context = context.applicationContext
    /**
     * The cast holds because the application context is the Application. Each client registers its
     * own tracker.
     */
    private val activityTracker = ActivityTracker(this.context as Application)
    private val impressionTracker = ImpressionTracker(this.context)
    private val impressionCapStore = ImpressionCapStore(this.context)
    private val adRequestHandler = AdRequestHandler()

    /** Whether the app is directed at children; false unless the app sets it. */
    var coppa = false

    fun getContext() = context

    fun getAppId() = appId

    fun getActivityTracker() = activityTracker

    fun getImpressionTracker(): ImpressionTracker? = impressionTracker

    fun getImpressionCapStore(): ImpressionCapStore? = impressionCapStore

    fun getAdRequestHandler(): AdRequestHandler? = adRequestHandler
}

/** Follows the app's foreground activity. */
class ActivityTracker(application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Null between a pause and the next resume, so callers must handle having no activity.
     */
    private var activity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getActivity() = activity

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the tracked activity clears it. A late pause of an older activity, after a newer
        // one resumed, keeps the newer one.
        if (this.activity === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Keeps the impression caps the server sends with the own network's params. */
class ImpressionCapStore(context: Context) {
    private val preferences = context.getSharedPreferences("adivery_impression_caps", Context.MODE_PRIVATE)

    fun setImpressionCaps(caps: JSONArray) {
        // Stored as the array's JSON text under one key, so each call replaces the previous caps.
        // apply() writes in the background.
        preferences.edit().putString("caps", caps.toString()).apply()
    }
}
