package com.adivery.sdk

import android.content.Context
import com.adivery.mediation.URL
import java.net.HttpURLConnection
import org.json.JSONObject

object AdRequestUrls {
    fun getAdRequestUrl() = URL.MEDIATION_URL
}

/** The HTTP client for ad requests and tracking pings. */
class AdRequestHandler {
    /** GETs [url], or POSTs [body] as JSON to it; the status code and the answer's body. */
    fun send(url: String, body: String? = null): Pair<Int, String> {
        // Each call opens its own connection, and the finally block disconnects it even when the
        // call throws.
        val connection = java.net.URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Without a body the request stays a GET, HttpURLConnection's default.
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            // Any status of 400 or above throws, so callers only ever get a success answer.
            if (status >= 400) throw AdiveryException(status)
            return status to connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * Applied to the connect and to the read separately, so one request can take about 20
         * seconds before it gives up.
         */
        const val TIMEOUT_MS = 10_000
    }
}

object AdRequestBuilder {
    /** Asks the ad server which networks serve [placementId], in order. */
    fun request(
        context: Context,
        client: AdiveryClient,
        placementId: String,
        placementType: String,
        count: Int
    ): AdFuture<MediationRequest.AdRequestResponse?> = AdFuture.supplyAsync {
        val body = JSONObject()
            .put("app_id", client.getAppId())
            .put("package_name", context.packageName)
            .put("placement_id", placementId)
            .put("placement_type", placementType)
            .put("count", count)
        // Runs in supplyAsync's pool. Anything thrown here, including an HTTP error or a bad JSON
        // answer, completes the future exceptionally.
        val handler = client.getAdRequestHandler()!!
        val (status, answer) = handler.send(AdRequestUrls.getAdRequestUrl(), body.toString())
        MediationRequest.AdRequestResponse(status, JSONObject(answer), handler)
    }
}

/** Pings the URLs an ad or a network entry lists for each event ("impression", "click", "complete"). */
class EventTracker(private val trackers: JSONObject?, private val handler: AdRequestHandler) {
    fun track(event: String) {
        // Nothing is sent when there are no trackers or no list for the event.
        val urls = trackers?.optJSONArray(event) ?: return
        for (i in 0 until urls.length()) {
            val url = urls.getString(i)
            // Each URL gets its own task, so one slow or failing ping doesn't hold up the others.
            // Failures are only logged.
            BackgroundExecutor.run {
                try {
                    handler.send(url)
                } catch (e: Exception) {
                    AdLogger.error("Failed to track $event at $url", e)
                }
            }
        }
    }
}
