package com.adivery.sdk

import com.google.android.gms.ads.AdView
import com.mbridge.msdk.out.MBBannerView
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Each third-party network and format, through Adivery's request calls and the stand-in SDKs. */
@RunWith(RobolectricTestRunner::class)
class NetworksTest : SdkTest() {
    /**
     * The events after the load event. A rewarded ad adds the reward and a close that repeats it.
     */
    private val interstitial = listOf("shown", "closed")
    private val rewarded = listOf("shown", "rewarded: true", "closed, rewarded: true")

    /** Requests an ad, uses it as an app would once it loads, and checks every event the app gets. */
    private fun assertEvents(expected: List<String>, request: (Recorder) -> Unit): Recorder {
        // Uses the ad as soon as it loads. A native ad's recordImpression produces its "shown".
        val recorder = Recorder {
            ad?.show(null)
            nativeAd?.recordImpression()
        }
        request(recorder)
        // Waits until at least as many events as expected have arrived. The exact list must then
        // match, so any wrong event that has arrived by then fails the test.
        waitFor("${expected.size} events in", { recorder.events }) { recorder.events.size >= expected.size }
        assertEquals(expected, recorder.events)
        return recorder
    }

    @Test
    fun admob() {
        assertEvents(listOf("loaded from ADMOB") + interstitial) { Adivery.requestInterstitialAd(activity, "admob_interstitial", it) }
        assertEvents(listOf("loaded from ADMOB") + rewarded) { Adivery.requestRewardedAd(activity, "admob_rewarded", it) }
        assertEvents(listOf("loaded: AdMob ad admob-native", "shown")) { Adivery.requestNativeAd(activity, "admob_native", it) }
        val banner = assertEvents(listOf("loaded")) { Adivery.requestBannerAd(activity, "admob_banner", BannerSize(320, 50), it) }
        // An AdMob banner is handed over as AdMob's own AdView.
        assertTrue(banner.view is AdView)
    }

    @Test
    fun chartboostRewardedTracksImpressionAndCompletion() {
        // Chartboost sends no separate reward event; the reward shows only in the close.
        assertEvents(listOf("loaded from CHARTBOOST", "shown", "closed, rewarded: true")) {
            Adivery.requestRewardedAd(activity, "chartboost_rewarded", it)
        }
        // Chartboost's impression and completion reach the ad server's tracker paths.
        waitFor("tracking hits") { server.hits("/track/cb-rewarded/impression") == 1 && server.hits("/track/cb-rewarded/complete") == 1 }
    }

    @Test
    fun ironSourceWithLogging() {
        Adivery.setLoggingEnabled(true)
        assertEvents(listOf("loaded from IRONSOURCE") + interstitial) { Adivery.requestInterstitialAd(activity, "ironsource_interstitial", it) }
        assertEvents(listOf("loaded from IRONSOURCE") + rewarded) { Adivery.requestRewardedAd(activity, "ironsource_rewarded", it) }
        // With logging on, ironSource calls are logged under the "Adivery" tag.
        assertTrue(ShadowLog.getLogsForTag("Adivery").any { it.msg.contains("loadRewardedVideo") })
        Adivery.setLoggingEnabled(false)
    }

    @Test
    fun mintegral() {
        assertEvents(listOf("loaded from MINTEGRAL") + interstitial) { Adivery.requestInterstitialAd(activity, "mintegral_interstitial", it) }
        assertEvents(listOf("loaded from MINTEGRAL", "shown", "closed, rewarded: true")) { Adivery.requestRewardedAd(activity, "mintegral_rewarded", it) }
        waitFor("completion hit") { server.hits("/track/mb-rewarded/complete") == 1 }
        assertEvents(listOf("loaded: Mintegral ad mb-native", "shown")) { Adivery.requestNativeAd(activity, "mintegral_native", it) }
        // Full width and auto height give Mintegral its standard size. The banner view is the
        // first child of the returned container.
        val banner = assertEvents(listOf("loaded")) { Adivery.requestBannerAd(activity, "mintegral_banner", BannerSize(-1, -2), it) }
        assertTrue((banner.view as ViewGroup).getChildAt(0) is MBBannerView)
    }

    @Test
    fun startIo() {
        assertEvents(listOf("loaded from StartIO") + interstitial) { Adivery.requestInterstitialAd(activity, "startio_interstitial", it) }
        assertEvents(listOf("loaded from StartIO") + rewarded) { Adivery.requestRewardedAd(activity, "startio_rewarded", it) }
    }

    @Test
    fun failedEntryFallsThroughToTheNext() {
        // The first entry, AdMob with an empty ad unit id, fails; the app sees only the own network's load.
        assertEvents(listOf("loaded from ADIVERY")) { Adivery.requestRewardedAd(activity, "fallthrough_rewarded", it) }
    }

    @Test
    fun entriesWithoutAdUnitIdsEachFail() {
        // Chartboost, then Mintegral, then AdMob: each fails at once and the mediation moves on.
        assertEvents(listOf("failed: AdMob: Invalid request: empty ad unit id")) {
            Adivery.requestRewardedAd(activity, "no_unit_ids_rewarded", it)
        }
        // Mintegral's native error reaches the app once, with the network's name.
        assertEvents(listOf("failed: MBridge placement id or unit id is empty")) {
            Adivery.requestNativeAd(activity, "no_unit_ids_native", it)
        }
    }

    @Test
    fun activityRequiredWhereNoneIsGiven() {
        // The application context is given here, not an activity.
        assertEvents(listOf("failed: AdMob: Rewarded ads require passing an Activity as Context parameter.")) {
            Adivery.requestRewardedAd(app, "admob_rewarded", it)
        }
        assertEvents(listOf("failed: AdMob: Native ads require passing activity as Context parameter")) {
            Adivery.requestNativeAd(app, "admob_native", it)
        }
        // Interstitials fall back to the foreground activity; with none in front they fail too.
        activity.finish()
        // Configured again after finishing, so the SDK sees no activity in front.
        Adivery.configure(app, "test-app")
        assertEvents(listOf("failed: Provided context must be instance of Activity")) {
            Adivery.requestInterstitialAd(app, "admob_interstitial", it)
        }
    }

    @Test
    fun ironSourceRewardedFailsBeforeInit() {
        // A fresh client has seen no activity in front, so ironSource is not initialized.
        Adivery.configure(app, "test-app")
        // The failure is reported under ironSource's own spelling.
        assertEvents(listOf("failed: Ironsource not initialized")) { Adivery.requestRewardedAd(app, "ironsource_rewarded", it) }
    }
}
