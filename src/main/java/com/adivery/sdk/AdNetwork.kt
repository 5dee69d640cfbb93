package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

/**
 * One ad network of the mediation. The network is registered only when [requiredClass], the class
 * of its SDK, can be loaded. Before each load the mediation hands it the params of its entry in the
 * server's response.
 */
abstract class AdNetwork(private val name: String, private val requiredClass: String) {
    /**
     * Set by attach(), so getAdivery, getContext or COPPA before it throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adivery: AdiveryClient
    private var params = JSONObject()
    private var sdkStarted = false
    private val placementRequests = HashMap<String, MediationRequest>()

    fun getName() = name

    fun getAdivery() = adivery

    fun getContext(): Context = adivery.getContext()

    fun getParams() = params

    fun getPlacementRequest(adUnitId: String): MediationRequest? = placementRequests[adUnitId]

    fun COPPA() = adivery.coppa

    /**
     * A network is registered only when this succeeds. Class.forName also runs the class's static
     * initializer.
     */
    internal fun isAvailable() = try {
        Class.forName(requiredClass)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    internal fun attach(client: AdiveryClient) {
        adivery = client
    }

    /**
     * The params are replaced on every load, but initialize() runs only on the first, so a
     * network's SDK starts once per instance.
     */
    internal fun prepare(params: JSONObject) {
        this.params = params
        if (!sdkStarted) {
            sdkStarted = true
            initialize()
        }
    }

    /**
     * Keyed by the network's ad unit id, so a newer request for the same unit replaces the older
     * one.
     */
    internal fun putPlacementRequest(adUnitId: String, request: MediationRequest) {
        placementRequests[adUnitId] = request
    }

    open fun initialize() {}

    abstract fun setLoggingEnabled(loggingEnabled: Boolean)

    /**
     * By default the mediation's placement id doubles as the network's ad unit id.
     */
    open fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig) = placementId

    /** The mediation response; a network that supplies none completes with null. */
    open fun loadAd(
        context: Context,
        adivery: AdiveryClient,
        placementId: String,
        placementType: String,
        response: MediationRequest.AdRequestResponse?,
        count: Int
    ): AdFuture<MediationRequest.AdRequestResponse?> = AdFuture.completedFuture(null)

    open fun createRewardedLoader(): RewardedAdLoader? = null

    open fun createInterstitialLoader(): InterstitialAdLoader? = null

    open fun createAppOpenLoader(): InterstitialAdLoader? = null

    open fun createFullscreenLoader(): FullscreenAdLoader? = null

    open fun createBannerAdapter(bannerSize: BannerSize, onAdLoadedOrFailed: (Boolean) -> Unit): BannerAdapter? = null

    open fun createNativeLoader(onAdLoadedOrFailed: (Boolean) -> Unit): NativeAdapter? = null

    /**
     * These defaults mean a network without its own policy is always tried, never rests and treats
     * every placement as active.
     */
    open fun canLoadAd(placementId: String) = true

    open fun applyBackoff(placementId: String) {}

    open fun isPlacementActive(placementId: String) = true
}
