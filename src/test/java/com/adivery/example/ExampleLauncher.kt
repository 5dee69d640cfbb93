package com.adivery.example

import adserver.StandInAdServer
import android.content.Intent
import com.adivery.sdk.findText
import com.adivery.sdk.networks.adivery.AdActivity
import com.adivery.sdk.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the example under Robolectric (not a test: `mvn test` skips it). It starts the stand-in ad
 * server and the example's activity, and plays the system and the user: it opens the ad
 * activities the SDK starts and closes them.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The app's label is what fullscreen ads show as the app's name.
        app.applicationInfo.nonLocalizedLabel = "Example app"
        val server = StandInAdServer()
        val intent = Intent(app, ExampleActivity::class.java).putExtra(ExampleActivity.MEDIATION_URL, server.mediationUrl)
        val example = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        waitFor("every ad shown") {
            // Robolectric does not start activities by itself. Each pass builds the next
            // AdActivity the SDK asked for and presses its Close button. Any other started intent
            // is ignored.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AdActivity::class.java.name }?.let {
                val adActivity = Robolectric.buildActivity(AdActivity::class.java, it).setup().get()
                findText(adActivity.window.decorView, "Close")!!.performClick()
            }
            // Done once every recorder has an event starting with "shown" or "failed". "shown in
            // the layout" counts too.
            example.recorders.all { recorder -> recorder.events.any { it.startsWith("shown") || it.startsWith("failed") } }
        }
        server.stop()
    }
}
