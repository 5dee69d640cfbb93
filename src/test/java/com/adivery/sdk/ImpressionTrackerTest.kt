/*
 * Checks that ImpressionTracker.update writes only the columns it is given, whether passed by
 * position or by name, and keeps the values that insert wrote.
 */
package com.adivery.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImpressionTrackerTest {
    @Test
    fun updateSetsOnlyTheGivenColumns() {
        val tracker = ImpressionTracker(RuntimeEnvironment.getApplication())
        val id = tracker.insert("1000", "http://ads/mediation", "p1", "banner")!!
        // The positional nulls leave their columns as they were; only the status code and duration
        // are written.
        tracker.update(id, null, null, null, "200", "35", null, null)
        // The named arguments set only impressed and its time; true is stored as "1".
        tracker.update(id = id, impressed = true, impressWhen = "2000")

        val row = requestRows("p1").single()
        assertEquals("1000", row["request_time"])
        assertEquals("http://ads/mediation", row["url"])
        assertEquals("banner", row["placement_type"])
        assertEquals("200", row["status_code"])
        assertEquals("35", row["duration"])
        assertEquals("1", row["impressed"])
        assertEquals("2000", row["impress_when"])
    }
}
