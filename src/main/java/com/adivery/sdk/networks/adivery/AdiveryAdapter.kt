/*
 * Mediates ads from the SDK's own network. initialize reads impression caps, a VAST URL and an
 * optional per-placement backoff policy from the network params. loadAd requests an ad response,
 * refreshes that policy from it and records request timing in the impression tracker. The
 * placements list filled by loadPlacements is shared by canLoadAd, isPlacementActive and
 * applyBackoff, and is replaced whenever a policy arrives. Each format loader passes its params to
 * AdiveryAdHolder.load, then wraps the resulting holder in a task, view or native ad and reports
 * it through the callback; banner and fullscreen views are built on the UI thread.
 */
package com.adivery.sdk.networks.adivery

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adivery.sdk.AdNetwork
import com.adivery.sdk.AdiveryBannerCallback
import com.adivery.sdk.AdiveryNativeCallback
import com.adivery.sdk.AdFuture
import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdiveryClient
import com.adivery.sdk.BackgroundExecutor
import com.adivery.sdk.BannerAdapter
import com.adivery.sdk.BannerSize
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.InterstitialAdLoader
import com.adivery.sdk.MediationRequest
import com.adivery.sdk.NativeAdapter
import com.adivery.sdk.RewardedAdCallback
import com.adivery.sdk.RewardedAdLoader
import com.adivery.sdk.PlacementBackoff
import com.adivery.sdk.AdRequestBuilder
import com.adivery.sdk.FullscreenAdCallback
import com.adivery.sdk.AssetSource
import com.adivery.sdk.FullscreenAdLoader
import com.adivery.sdk.AdOverlay
import com.adivery.sdk.AdRequestUrls
import com.adivery.sdk.AdiveryException
import kotlin.math.floor
import org.json.JSONException
import org.json.JSONObject

class AdiveryAdapter : AdNetwork("ADIVERY", "com.adivery.sdk.Adivery") {
    /**
     * Returns the placement ID unchanged; the network config is not consulted.
     */
    override fun getAdUnitId(placementId: String, network: MediationRequest.NetworkConfig) = placementId

    /**
     * Assigned only in initialize, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vastUrl: String
    /**
     * Lookups take the first entry whose ID matches, so any later duplicate for the same placement
     * is ignored.
     */
    private val placements = ArrayList<PlacementBackoff>()

    override fun applyBackoff(placementId: String) {
        // An ID with no policy entry is silently ignored.
        placements.firstOrNull { it.getPlacementId() == placementId }?.applyBackoff()
    }

    /**
     * A placement missing from the policy may always load, so before any policy arrives every
     * placement returns true; a listed one must be active and not backing off.
     */
    override fun canLoadAd(placementId: String): Boolean = placements.firstOrNull { it.getPlacementId() == placementId }
        ?.let { it.isActive() && !it.isBackingOff() } ?: true

    override fun initialize() {
        AdLogger.debug("adivery initialize called")
        val capStore = getAdivery().getImpressionCapStore()
        val impressionCaps = getParams().optJSONArray("impression_caps")
        if (impressionCaps != null) {
            // The store is asserted non-null only when caps are present; if it is null this throws
            // a NullPointerException.
            capStore!!.setImpressionCaps(impressionCaps)
        } else {
            AdLogger.warning("No ImpressionCap found.")
        }
        // getString throws JSONException when "vast_url" is absent, and the policy on the next
        // line is then never loaded.
        vastUrl = getParams().getString("vast_url")
        getParams().optJSONObject("policy")?.let { loadPlacements(it) }
    }

    override fun createRewardedLoader() = object : RewardedAdLoader() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: RewardedAdCallback,
            dbId: Long?
        ) {
            // The holder reaches ShowRewardedTask as is, without the !! check that the fullscreen
            // and banner paths apply.
            AdiveryAdHolder.load(params, callback, getAdivery().getAdRequestHandler()!!) { holder ->
                AdLogger.debug("calling on ad loaded")
                callback.onAdLoaded(
                    ShowRewardedTask(
                        context,
                        holder,
                        dbId,
                        this@AdiveryAdapter
                    )
                )
            }
        }
    }

    override fun createFullscreenLoader() = object : FullscreenAdLoader() {
        override fun loadAd(context: Context, params: JSONObject, callback: FullscreenAdCallback, dbId: Long?) {
            // holder!! throws a NullPointerException if the load yields no holder.
            AdiveryAdHolder.load(params, callback, getAdivery().getAdRequestHandler()!!) { holder ->
                this@AdiveryAdapter.showFullscreenAd(
                    context,
                    holder!!,
                    callback,
                    dbId
                )
            }
        }
    }

    override fun loadAd(context: Context, adivery: AdiveryClient, placementId: String, placementType: String, response: MediationRequest.AdRequestResponse?, count: Int): AdFuture<MediationRequest.AdRequestResponse?> {
        // A cached response short-circuits everything below: no tracking row is inserted and the
        // placement policy is not refreshed.
        response?.let { cached ->
            return AdFuture.supplyAsync(fun (): MediationRequest.AdRequestResponse = cached)
        }
        val startTime = System.currentTimeMillis()
        // The tracking row is inserted before the request; dbId stays null when there is no
        // tracker, and then neither update below runs.
        val dbId = adivery.getImpressionTracker()?.insert(
            startTime.toString(),
            AdRequestUrls.getAdRequestUrl(), placementId, placementType
        )
        return AdRequestBuilder.request(context, adivery, placementId, placementType, count)
            .thenApply(fun (result: MediationRequest.AdRequestResponse?): MediationRequest.AdRequestResponse? {
                var policy: JSONObject? = null
                // Finds this adapter's own entry by key; placements are replaced only when its
                // params carry "policy", otherwise the previous list stays in effect.
                result?.getNetworks()?.find { it?.getKey() == getName() }?.let {
                    it.getParams()?.let { policy = it.optJSONObject("policy") }
                }
                policy?.let { loadPlacements(it) }
                result?.setDbId(dbId)
                dbId?.let {
                    // Stores the status code and elapsed milliseconds, e.g. a start at 1000 and an
                    // end at 1350 store "350". A null result stores the status as the string
                    // "null".
                    adivery.getImpressionTracker()?.update(
                        it, null, null, null,
                        result?.getStatusCode().toString(),
                        (System.currentTimeMillis() - startTime).toString(),
                        null, null
                    )
                }
                return result
            }).exceptionally({
                // Only AdiveryException causes with a tracking row are recorded; other failures
                // pass through unrecorded.
                if (it.cause is AdiveryException && dbId != null) {
                    adivery.getImpressionTracker()?.update(
                        dbId, null, null, null,
                        (it.cause as AdiveryException).getStatusCode().toString(),
                        (System.currentTimeMillis() - startTime).toString(),
                        null, null
                    )
                }
                // Rethrowing keeps the returned future failed, so callers still see the error.
                throw it
            })
    }


    /**
     * Unlike canLoadAd this ignores backoff; an unknown placement counts as active because null !=
     * false.
     */
    override fun isPlacementActive(placementId: String): Boolean =
        placements.firstOrNull { it.getPlacementId() == placementId }
            .let { it?.isActive() != false }

    private fun loadPlacements(backoffPolicy: JSONObject) {
        // Clearing first means placements dropped from the new policy stop applying. If
        // "placements" is missing, getJSONArray throws after the clear and the list stays empty; a
        // malformed entry keeps only the entries added before it.
        placements.clear()
        val arr = backoffPolicy.getJSONArray("placements")
        val objects = (0 until arr.length()).map { arr.getJSONObject(it) }
        for (obj in objects) {
            val placementId = obj.getString("placement_id")
            val backoff = obj.getInt("backoff")
            val active = obj.getBoolean("active")
            placements.add(PlacementBackoff(placementId, backoff, active))
        }
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        AdLogger.setEnabled(loggingEnabled)
    }

    override fun createBannerAdapter(bannerSize: BannerSize, onAdLoadedOrFailed: (Boolean) -> Unit): BannerAdapter
    = createBannerLoader(bannerSize)

    private fun createBannerLoader(bannerSize: BannerSize): BannerAdapter {
        return object : BannerAdapter() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: AdiveryBannerCallback,
                dbId: Long?
            ) {
                AdiveryAdHolder.load(params, callback, getAdivery().getAdRequestHandler()!!) { holder ->
                    BackgroundExecutor.runOnUiThread {

                        val adContainer = FrameLayout(context)
                        // floor truncates the pixel sizes to whole pixels; a width of -1 on a
                        // 1080-px-wide screen gives 1080.
                        val w = floor(toPixelWidth(bannerSize.width, context)).toInt()
                        val h = floor(toPixelHeight(bannerSize.height, context)).toInt()
                        adContainer.addView(
                            AdiveryAdView(
                                context.applicationContext,
                                holder!!
                            ), FrameLayout.LayoutParams(w, h)
                        )
                        callback.onAdLoaded(adContainer)

                        // Marks the tracking row as shown (true) with the current time in
                        // milliseconds.
                        if (dbId != null) {
                            getAdivery().getImpressionTracker()?.update(
                                dbId,
                                null,
                                null,
                                null,
                                null,
                                null,
                                true,
                                System.currentTimeMillis().toString()
                            )
                        } else {
                            AdLogger.error("DB ID should not be null!")
                        }
                    }
                }
            }
        }
    }


    private fun getScreenWidthPx(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    // A width of -1 stretches the banner over the whole screen width.
    private fun toPixelWidth(
        width: Int,
        context: Context
    ) = if (width == -1) {
        getScreenWidthPx(context).toFloat()
    } else {
        BackgroundExecutor.dpToPx(width, context)
    }

    private fun getBannerHeightPx(context: Context) = BackgroundExecutor.dpToPx(getBannerHeightDp(context), context)

    // Short screens get the small banner height, taller ones the large one.
    private fun getBannerHeightDp(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Converts the pixel height to dp: 2340 px at density 3 is 780 dp, giving 90; 1280 px at
        // density 2 is 640 dp, giving 50.
        val dpHeight = (metrics.heightPixels / metrics.density).toInt()
        return if (dpHeight <= 720) {
            50
        } else {
            90
        }
    }

    // A height of -2 derives the banner height from the screen size.
    private fun toPixelHeight(height: Int, context: Context) =
        if (height == -2) {
            getBannerHeightPx(context)
        } else {
            BackgroundExecutor.dpToPx(height, context)
        }

    override fun createNativeLoader(onAdLoadedOrFailed: (Boolean) -> Unit): NativeAdapter = object : NativeAdapter() {
        override fun loadAd(context: Context, params: JSONObject, callback: AdiveryNativeCallback, dbId: Long?) {
            AdiveryAdHolder.load(params, callback, getAdivery().getAdRequestHandler()!!) { holder ->
                holder?.let {
                    loadNativeAd(context, it, dbId, onAdLoadedOrFailed)
                }
            }
        }
    }

    private fun loadNativeAd(context: Context, adObject: AdiveryAdHolder, dbId: Long?, onAdLoadedOrFailed: (Boolean) -> Unit) {
        try {
            val nativeAd = buildNativeAd(context, adObject, dbId)
            // Extra ads share the main ad's context and dbId; a JSONException in any of them fails
            // the whole load through the catch below.
            val extraAds = adObject.getExtraAds()?.map { buildNativeAd(context, it, dbId) }
            nativeAd.setExtraAds(extraAds)
            (adObject.getCallback() as AdiveryNativeCallback).onAdLoaded(nativeAd)
            onAdLoadedOrFailed(true)
        } catch (e: JSONException) {
            AdLogger.error("Failed to parse ad object", e)
            (adObject.getCallback() as AdiveryNativeCallback).onAdLoadFailed("Internal error.")
            onAdLoadedOrFailed(false)
        }
    }

    private fun buildNativeAd(
        context: Context,
        adObject: AdiveryAdHolder,
        dbId: Long?
    ): AdiveryNativeAd {
        val content = adObject.getContent()
        // headline and call_to_action are required and throw JSONException when absent;
        // description, advertiser, icon and image fall back to the empty string.
        val headline = content.getString("headline")
        val callToAction = content.getString("call_to_action")
        val description = content.optString("description")
        val advertiser = content.optString("advertiser")

        val assets = adObject.getAssets()
        val iconUrl = assets.optString("icon")
        val imageUrl = assets.optString("image")

        return NativeAdImpl(
            headline, description, advertiser, callToAction,
            this, iconUrl, imageUrl, adObject, dbId, context
        )
    }

    private fun showFullscreenAd(
        context: Context,
        adObject: AdiveryAdHolder,
        callback: FullscreenAdCallback,
        dbId: Long?
    ) {
        // The cast throws ClassCastException for a non-Activity context before anything is posted
        // to the UI thread.
        val activity = context as Activity
        BackgroundExecutor.runOnUiThread {
            val adLayout = FrameLayout(context)
            // Falls back to the non-localized label when the label resource lookup throws, for
            // example when there is no label resource.
            val applicationName = try {
                getAdivery().getContext().getString(getAdivery().getContext().applicationInfo.labelRes)
            } catch (t: Throwable) {
                getAdivery().getContext().applicationInfo.nonLocalizedLabel.toString()
            }
            val overlay = AdOverlay(activity, adLayout)
            val appIcon = BackgroundExecutor.loadAppIcon(getContext())
            // Writes into the holder's content JSON before the ad view is built from that holder.
            adObject.getContent().put("sdk_version", "4.8.7")

            val adiveryAdView =
                AdiveryAdView(
                    activity.applicationContext, adObject,
                    overlay,
                    applicationName, appIcon)
            adiveryAdView.setAppIconRes(appIcon)
            adLayout.addView(adiveryAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The overlay is prepared before onAdLoaded, so the returned ShowActivityCallback
            // already holds a prepared overlay.
            overlay.prepare()
            callback.onAdLoaded(
                ShowActivityCallback(
                    overlay,
                    callback,
                    dbId,
                    this@AdiveryAdapter
                )
            )
        }
    }

    /**
     * Any failure while opening or decoding the asset is logged and yields null.
     */
    fun loadDrawable(imagePath: String): Drawable? {
        return try {
            val stream = AssetSource.open(imagePath)
            Drawable.createFromStream(stream, null)
        } catch (e: Exception) {
            AdLogger.error(String.format("Failed to load image asset from path %s", imagePath), e)
            null
        }
    }

    override fun createAppOpenLoader(): InterstitialAdLoader {
        return object : InterstitialAdLoader() {
            override fun loadAd(
                context: Context,
                params: JSONObject,
                callback: InterstitialAdCallback,
                dbId: Long?
            ) {
                // App-open ads reuse the interstitial path; the holder reaches
                // ShowInterstitialTask without a null check.
                AdiveryAdHolder.load(params, callback, getAdivery().getAdRequestHandler()!!) { holder ->
                    callback.onAdLoaded(
                        ShowInterstitialTask(
                            context,
                            holder,
                            dbId,
                            this@AdiveryAdapter
                        )
                    )
                }
            }
        }
    }


}
