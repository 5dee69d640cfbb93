/*
 * Robolectric tests of the Adivery adapter: how the placement policy given to prepare decides
 * whether a placement is active and may load after a backoff, and how banner dimensions in pixels
 * follow the screen's size and density.
 */
package com.adivery.sdk.networks.adivery

import android.view.ViewGroup
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.BannerSize
import com.adivery.sdk.Recorder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdiveryAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = AdiveryAdapter().also { it.attach(AdiveryClient(app, "test-app")) }

    @Test
    fun policyDecidesWhichPlacementsLoad() {
        adapter.prepare(JSONObject(
            """{"vast_url":"v","policy":{"placements":[
              {"placement_id":"off","backoff":0,"active":false},
              {"placement_id":"resting","backoff":60,"active":true},
              {"placement_id":"eager","backoff":0,"active":true}]}}"""
        ))
        assertFalse(adapter.isPlacementActive("off"))
        assertFalse(adapter.canLoadAd("off"))
        // A placement the policy does not list counts as active and loadable.
        assertTrue(adapter.isPlacementActive("unlisted"))
        assertTrue(adapter.canLoadAd("unlisted"))

        // Backing off a placement with backoff 60 blocks loading but leaves it active; with
        // backoff 0, loading stays allowed.
        adapter.applyBackoff("resting")
        assertFalse(adapter.canLoadAd("resting"))
        assertTrue(adapter.isPlacementActive("resting"))
        adapter.applyBackoff("eager")
        assertTrue(adapter.canLoadAd("eager"))
    }

    @Test
    fun bannerSizeFollowsTheScreen() {
        val ad = JSONObject("""{"content":{"headline":"h","call_to_action":"c"}}""")
        fun size(bannerSize: BannerSize): Pair<Int, Int> {
            val recorder = Recorder()
            adapter.createBannerAdapter(bannerSize) {}.loadAd(app, ad, recorder, null)
            val params = ((recorder.view as ViewGroup).getChildAt(0)).layoutParams
            return params.width to params.height
        }
        // 731 dp high: the tall banner; 2.625 px per dp, fractions dropped.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-420dpi")
        // Full width (-1) with auto height (-2) takes the screen width; 320x50 dp gives 840x131
        // px, as 320*2.625 = 840 and 50*2.625 = 131.25.
        assertEquals(app.resources.displayMetrics.widthPixels to 236, size(BannerSize(-1, -2)))
        assertEquals(840 to 131, size(BannerSize(320, 50)))
        // 640 dp high: the short one.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi")
        // xhdpi is 2 px per dp, so full width is 360*2 = 720 px, and the short banner's 100 px
        // height is 50 dp.
        assertEquals(720 to 100, size(BannerSize(-1, -2)))
    }
}
