package com.adivery.sdk

/** A placement of the own network's policy: whether it is active, and how long it rests after a failed load. */
class PlacementBackoff(private val placementId: String, private val backoffSeconds: Int, private val active: Boolean) {
    private var backoffUntil = 0L

    fun getPlacementId() = placementId

    fun isActive() = active

    fun isBackingOff() = System.currentTimeMillis() < backoffUntil

    fun applyBackoff() {
        // Example: with backoffSeconds 30 at time t, it rests until t + 30,000 ms. With 0 it never
        // backs off. 1000L keeps the product a Long.
        backoffUntil = System.currentTimeMillis() + backoffSeconds * 1000L
    }
}
