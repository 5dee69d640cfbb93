package com.adivery.sdk

/** A request the ad server answered with an HTTP error. */
class AdiveryException(private val statusCode: Int) : Exception("Ad server answered $statusCode") {
    /**
     * The HTTP status, 400 or above, that AdRequestHandler.send turned into this exception.
     */
    fun getStatusCode() = statusCode
}
