package com.adivery.sdk

import android.app.Activity
import adserver.StandInAdServer
import com.adivery.mediation.URL
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An app's start: the stand-in ad server runs, the SDK points at it and is configured, an activity is in front. */
abstract class SdkTest {
    protected val app = RuntimeEnvironment.getApplication()
    protected val server = StandInAdServer()
    protected lateinit var activity: Activity

    @Before
    fun start() {
        // Set before configure so the SDK's requests reach this server.
        URL.MEDIATION_URL = server.mediationUrl
        // What the app's manifest gives it.
        app.applicationInfo.nonLocalizedLabel = "Test app"
        Adivery.configure(app, "test-app")
        // The activity stays in front for formats that need an Activity as context.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /** Plays the system: creates the activity the SDK last started. */
    protected inline fun <reified A : Activity> startedActivity(): A =
        Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup().get()
}
