package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

/**
 * One placement's mediation: the own network asks the ad server which networks serve the
 * placement, then the entries are tried in order until one loads. A failed entry applies its
 * network's backoff; when none is left the app's callback gets onAdLoadFailed.
 */
class MediationRequest internal constructor(
    private val client: AdiveryClient,
    private val networks: Map<String, AdNetwork>,
    private val context: Context,
    private val placementId: String,
    private val placementType: String,
    private val callback: AdShownCallback,
    private val load: (AdNetwork, Attempt, JSONObject, Long?) -> Unit?
) {
    private var networkConfig: NetworkConfig? = null
    private var attempt: Attempt? = null

    /** The entry being tried, or the one that loaded. */
    fun getNetworkConfig() = networkConfig

    fun getLoadHandler(): LoadHandler? = attempt

    internal fun start() {
        // getValue throws NoSuchElementException when no network is registered under this key.
        val own = networks.getValue(OWN_NETWORK)
        if (!own.isPlacementActive(placementId)) {
            callback.onAdLoadFailed("Placement $placementId is not active.")
            return
        }
        // A null response and a count of 1 make the own network ask the ad server itself.
        own.loadAd(context, client, placementId, placementType, null, 1)
            .thenAccept { response ->
                BackgroundExecutor.runOnUiThread {
                    // A null response, or one without networks, reports "No ad available."
                    tryNext(response, response?.getNetworks().orEmpty().iterator(), "No ad available.")
                }
            }
            .exceptionally {
                AdLogger.error("Ad request failed", it)
                // The failure arrives wrapped in a CompletionException, so the app's reason comes
                // from its cause.
                BackgroundExecutor.runOnUiThread { callback.onAdLoadFailed(it.cause?.message ?: "Ad request failed.") }
                null
            }
    }

    private fun tryNext(response: AdRequestResponse?, entries: Iterator<NetworkConfig?>, reason: String) {
        for (entry in entries) {
            // Null entries, and keys with no registered network, are skipped.
            val network = entry?.let { networks[it.getKey()] } ?: continue
            // A network that declines, for example while backing off, is skipped without counting
            // as a failure.
            if (!network.canLoadAd(placementId)) continue
            // Shares the iterator, so a later failure resumes right after this entry.
            val attempt = Attempt(network, response, entries)
            try {
                // Must come before load(), so the network's params and SDK start are in place when
                // its loader runs.
                network.prepare(entry.getParams())
                networkConfig = entry
                this.attempt = attempt
                // Lets the network find this request by its own ad unit id.
                network.putPlacementRequest(network.getAdUnitId(placementId, entry), this)
                // null: the network does not offer this format.
                if (load(network, attempt, entry.getParams(), response?.getDbId()) != null) return
            } catch (e: Exception) {
                AdLogger.error("${network.getName()} failed to load $placementId", e)
                // A throwing loader counts as a failed attempt, and failed() moves on to the next
                // entry.
                attempt.failed("${network.getName()}: ${e.message}")
                return
            }
        }
        // Reached once the iterator is used up. reason is the last failure's, or the start's
        // default.
        callback.onAdLoadFailed(reason)
    }

    fun interface LoadHandler {
        fun onNetworkFailed()
    }

    /** One network's try; only its first outcome counts. */
    inner class Attempt internal constructor(
        private val network: AdNetwork,
        private val response: AdRequestResponse?,
        private val rest: Iterator<NetworkConfig?>
    ) : LoadHandler {
        private var state = PENDING

        /** Marks the attempt loaded; false when it had already failed, so the ad is dropped. */
        @Synchronized
        fun loaded(ad: AdWrapper? = null): Boolean {
            if (state == FAILED) return false
            state = LOADED
            ad?.networkName = network.getName()
            return true
        }

        fun failed(reason: String) {
            synchronized(this) {
                // Only a pending attempt fails, so a late or repeated failure can't move the
                // mediation on twice.
                if (state != PENDING) return
                state = FAILED
            }
            AdLogger.info("${network.getName()} failed for $placementId: $reason")
            network.applyBackoff(placementId)
            // The backoff is applied first, then the next entry runs on the main thread like the
            // first one did.
            BackgroundExecutor.runOnUiThread { tryNext(response, rest, reason) }
        }

        fun onLoadedOrFailed(loaded: Boolean) {
            if (loaded) loaded() else failed("${network.getName()}: no fill")
        }

        override fun onNetworkFailed() = failed("${network.getName()} failed to load")
    }

    /** The ad server's answer: the networks that serve the placement, in order. */
    class AdRequestResponse(private val statusCode: Int, json: JSONObject, handler: AdRequestHandler) {
        /**
         * A missing "networks" array gives null. A non-object item stays as a null entry, which
         * tryNext skips.
         */
        private val networks = json.optJSONArray("networks")?.let { entries ->
            (0 until entries.length()).map { i -> entries.optJSONObject(i)?.let { NetworkConfig(it, handler) } }
        }
        private var dbId: Long? = null

        fun getNetworks(): List<NetworkConfig?>? = networks

        fun getStatusCode() = statusCode

        fun getDbId() = dbId

        fun setDbId(dbId: Long?) {
            this.dbId = dbId
        }
    }

    /** One network's entry: its key, its params and the URLs it tracks. */
    class NetworkConfig(private val json: JSONObject, handler: AdRequestHandler) {
        private val params = json.optJSONObject("params") ?: JSONObject()
        private val eventTracker = EventTracker(json.optJSONObject("trackers"), handler)

        /**
         * optString gives "" when "key" is missing.
         */
        fun getKey(): String = json.optString("key")

        fun getParams() = params

        fun getEventTracker() = eventTracker
    }

    private companion object {
        /**
         * The own network must be registered under this key, or start() throws.
         */
        const val OWN_NETWORK = "ADIVERY"
        /**
         * An attempt moves from PENDING to LOADED or FAILED and never leaves either.
         */
        const val PENDING = 0
        const val LOADED = 1
        const val FAILED = 2
    }
}
