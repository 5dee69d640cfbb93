/*
 * Drives the own network through Adivery's request calls against the ad server that SdkTest
 * starts. It checks three things: the events a Recorder collects, the hits the server counts on
 * tracking paths, and the rows requestRows reads for a placement. Formats shown in an AdActivity
 * need the test to create the activity the SDK started and press its Close text.
 */
package com.adivery.sdk

import com.adivery.sdk.networks.adivery.AdActivity
import android.content.Intent
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The own network's jobs, through Adivery as an app calls it. */
@RunWith(RobolectricTestRunner::class)
class AdiveryTest : SdkTest() {

    @Test
    fun rewardedShowsInItsActivityAndRewardsOnClose() {
        val recorder = Recorder()
        Adivery.requestRewardedAd(activity, "own_rewarded", recorder)
        recorder.await("loaded")
        recorder.ad!!.show(null)
        // show only starts an intent; the activity exists once startedActivity builds it from that
        // intent.
        val adActivity = startedActivity<AdActivity>()
        // The tracking hit arrives asynchronously, so this waits for it rather than asserting at
        // once.
        waitFor("impression hit") { server.hits("/track/own_rewarded/impression") == 1 }
        val row = requestRows("own_rewarded").single()
        assertEquals("200", row["status_code"])
        assertEquals("1", row["impressed"])

        findText(adActivity.window.decorView, "Close")!!.performClick()
        // The reward event comes before the close, and the close repeats the reward flag.
        assertEquals(listOf("loaded from ADIVERY", "shown", "rewarded: true", "closed, rewarded: true"), recorder.events)
        assert(adActivity.isFinishing)
    }

    @Test
    fun appOpenShowsAndCloses() {
        val recorder = Recorder()
        Adivery.requestAppOpenAd(activity, "own_app_open", recorder)
        recorder.await("loaded")
        recorder.ad!!.show(null)
        findText(startedActivity<AdActivity>().window.decorView, "Close")!!.performClick()
        assertEquals(listOf("loaded from ADIVERY", "shown", "closed"), recorder.events)
        // An app-open close carries no reward flag, so no rewarded events appear.
        assertEquals("1", requestRows("own_app_open").single()["impressed"])
    }

    @Test
    fun fullscreenOverlaysTheActivityUntilClosed() {
        val recorder = Recorder()
        Adivery.requestFullscreenAd(activity, "own_fullscreen", recorder)
        recorder.await("loaded")
        val content = activity.window.decorView
        // Before showActivity, nothing of the ad is in the activity's window.
        assertNull(findText(content, "Headline own_fullscreen"))

        recorder.task!!.showActivity(activity)
        assertNotNull(findText(content, "Headline own_fullscreen"))
        // This load arrives as a ShowActivityTask, which Recorder logs as a plain "loaded" with no
        // network name.
        assertEquals(listOf("loaded", "shown"), recorder.events)
        assertEquals("1", requestRows("own_fullscreen").single()["impressed"])
        findText(content, "Close")!!.performClick()
        // The close button takes the overlay out of the same window, so the headline is gone
        // again.
        assertNull(findText(content, "Headline own_fullscreen"))
    }

    @Test
    fun bannerIsSizedAndMarkedShown() {
        val recorder = Recorder()
        Adivery.requestBannerAd(app, "own_banner", BannerSize(300, 250), recorder)
        recorder.await("loaded")
        val ad = (recorder.view as ViewGroup).getChildAt(0)
        val density = app.resources.displayMetrics.density
        // Banner sizes are in dp and the child's layout params are in pixels: 300 dp at density
        // 2.0 gives 600, with toInt truncating any fraction.
        assertEquals((300 * density).toInt(), ad.layoutParams.width)
        assertEquals((250 * density).toInt(), ad.layoutParams.height)
        assertNotNull(findText(ad, "Headline own_banner"))
        assertEquals("1", requestRows("own_banner").single()["impressed"])
    }

    @Test
    fun nativeAdCarriesItsFieldsExtrasAndTracking() {
        val recorder = Recorder()
        Adivery.requestNativeAd(activity, "own_native", recorder)
        recorder.await("loaded")
        val ad = recorder.nativeAd!!
        assertEquals("Headline own_native", ad.getHeadline())
        assertEquals("Install", ad.getCallToAction())
        assertEquals("Adivery advertiser", ad.getAdvertiser())
        assertNotNull(ad.getIcon())
        assertEquals(listOf("Headline own_native_extra1", "Headline own_native_extra2"), ad.getExtraAds()!!.map { it.getHeadline() })

        // The impressed column changes only after the app calls recordImpression.
        ad.recordImpression()
        waitFor("impression hit") { server.hits("/track/own_native/impression") == 1 }
        assertEquals("1", requestRows("own_native").single()["impressed"])

        ad.recordClick()
        waitFor("click hit") { server.hits("/track/own_native/click") == 1 }
        // The click both hits the tracker and starts an ACTION_VIEW intent for the landing URL.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://adivery.example/landing/own_native", opened.dataString)
        // The impression reaches the app as "shown" and the click as "clicked"; nothing else
        // arrives.
        assertEquals(listOf("loaded: Headline own_native", "shown", "clicked"), recorder.events)
    }

    @Test
    fun refusedRequestFailsAndRecordsItsStatus() {
        val recorder = Recorder()
        Adivery.requestRewardedAd(activity, "unknown_placement", recorder)
        recorder.await("failed")
        // A refused request still leaves a row, holding the server's 404 status.
        assertEquals("404", requestRows("unknown_placement").single()["status_code"])
    }

    @Test
    fun inactivePlacementIsRefusedWithoutARequest() {
        val first = Recorder()
        Adivery.requestRewardedAd(activity, "own_inactive", first)
        first.await("failed")
        // The first request reaches /mediation once and learns there that the placement is
        // inactive.
        assertEquals(1, server.hits("/mediation"))

        val second = Recorder()
        Adivery.requestRewardedAd(activity, "own_inactive", second)
        // The second request fails at once, with no wait before this check, and sends no new
        // mediation request.
        assertEquals(listOf("failed: Placement own_inactive is not active."), second.events)
        assertEquals(1, server.hits("/mediation"))
    }

    @Test
    fun placementBacksOffAfterAFailedLoad() {
        // The policy (own_backoff rests 60 s after a failure) comes with another placement's answer.
        Adivery.requestRewardedAd(activity, "own_inactive", Recorder())
        val failing = Recorder()
        Adivery.requestRewardedAd(activity, "own_backoff", failing)
        failing.await("failed")
        // A response entry without content fails in AdiveryAdHolder.load with this reason.
        assertEquals(listOf("failed: Adivery: no ad in the response."), failing.events)

        val resting = Recorder()
        Adivery.requestRewardedAd(activity, "own_backoff", resting)
        resting.await("failed")
        // Within the rest period the SDK fails the request itself, with a generic reason, instead
        // of loading again.
        assertEquals(listOf("failed: No ad available."), resting.events)
    }
}
