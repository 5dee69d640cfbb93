/*
 * Is the app's entry point. configure builds the shared client and registers the available
 * networks, and each request method runs one mediation for a placement. Every request goes through
 * the private request, which builds a MediationRequest. For each network the mediation tries,
 * request asks that network for a loader of the format and passes it a wrapped callback. The
 * wrapper reports the load's outcome to the Attempt and forwards onAdLoaded only when the attempt
 * has not already failed. All other callback methods reach the app's callback through delegation.
 */
package com.adivery.sdk

import android.content.Context
import android.view.View
import com.adivery.sdk.networks.admob.AdMobAdapter
import com.adivery.sdk.networks.adivery.AdiveryAdapter
import com.adivery.sdk.networks.adivery.AdiveryNativeAd
import com.adivery.sdk.networks.charboost.ChartboostAdapter
import com.adivery.sdk.networks.ironsource.ISNetwork
import com.adivery.sdk.networks.mbridge.MBridgeAdapter
import com.adivery.sdk.networks.startio.StartIOAdapter

/** The app's entry point: configure once, then request ads by placement. */
object Adivery {
    /**
     * Set by configure, so calling setCOPPA or any request first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: AdiveryClient
    /**
     * Keyed by network name in registration order. MediationRequest looks networks up here by the
     * keys of the server's entries.
     */
    private val networks = LinkedHashMap<String, AdNetwork>()

    /** Makes the client and registers every network whose SDK is in the app. */
    fun configure(context: Context, appId: String) {
        client = AdiveryClient(context, appId)
        // Calling configure again drops the earlier networks and replaces the client.
        networks.clear()
        // Only networks whose SDK class loads are kept. MediationRequest.start needs the own
        // network's key to be present, or getValue throws.
        listOf(AdiveryAdapter(), AdMobAdapter(), ChartboostAdapter(), ISNetwork(), MBridgeAdapter(), StartIOAdapter())
            .filter { it.isAvailable() }
            .forEach {
                it.attach(client)
                networks[it.getName()] = it
            }
    }

    fun setLoggingEnabled(enabled: Boolean) {
        AdLogger.setEnabled(enabled)
        // Only networks registered by the last configure are told, so calling this before
        // configure reaches none of them.
        networks.values.forEach { it.setLoggingEnabled(enabled) }
    }

    fun setCOPPA(coppa: Boolean) {
        client.coppa = coppa
    }

    fun requestRewardedAd(context: Context, placementId: String, callback: RewardedAdCallback) =
        request(context, placementId, "rewarded", callback, { network, _ -> network.createRewardedLoader() }) { attempt ->
            object : RewardedAdCallback by callback {
                // Kept per request, and it stays true once any onRewarded(true) arrives.
                private var rewarded = false

                override fun onAdLoaded(ad: AdWrapper) {
                    // loaded returns false once the attempt has failed, so an ad arriving after
                    // the mediation moved on never reaches the app.
                    if (attempt.loaded(ad)) callback.onAdLoaded(ad)
                }

                // The failure goes to the attempt, which tries the next entry. Only when no entry
                // is left does the app's onAdLoadFailed run, with the last reason.
                override fun onAdLoadFailed(reason: String) = attempt.failed(reason)

                override fun onRewarded(isRewarded: Boolean) {
                    rewarded = rewarded || isRewarded
                    callback.onRewarded(isRewarded)
                }

                // Networks that report the reward on its own still close with it.
                override fun onAdClosed(isRewarded: Boolean) = callback.onAdClosed(isRewarded || rewarded)
            }
        }

    fun requestInterstitialAd(context: Context, placementId: String, callback: InterstitialAdCallback) =
        request(context, placementId, "interstitial", callback, { network, _ -> network.createInterstitialLoader() }) {
            interstitialCallback(callback, it)
        }

    fun requestAppOpenAd(context: Context, placementId: String, callback: InterstitialAdCallback) =
        request(context, placementId, "app_open", callback, { network, _ -> network.createAppOpenLoader() }) {
            interstitialCallback(callback, it)
        }

    /**
     * A fullscreen ad arrives as a ShowActivityTask, not an AdWrapper, so loaded() gets no ad and
     * no network name is stamped.
     */
    fun requestFullscreenAd(context: Context, placementId: String, callback: FullscreenAdCallback) =
        request(context, placementId, "fullscreen", callback, { network, _ -> network.createFullscreenLoader() }) { attempt ->
            object : FullscreenAdCallback by callback {
                override fun onAdLoaded(task: ShowActivityTask) {
                    if (attempt.loaded()) callback.onAdLoaded(task)
                }

                override fun onAdLoadFailed(reason: String) = attempt.failed(reason)
            }
        }

    fun requestBannerAd(context: Context, placementId: String, bannerSize: BannerSize, callback: AdiveryBannerCallback) =
        request(context, placementId, "banner", callback, { network, done -> network.createBannerAdapter(bannerSize, done) }) { attempt ->
            object : AdiveryBannerCallback by callback {
                override fun onAdLoaded(view: View) {
                    if (attempt.loaded()) callback.onAdLoaded(view)
                }

                override fun onAdLoadFailed(reason: String) = attempt.failed(reason)
            }
        }

    fun requestNativeAd(context: Context, placementId: String, callback: AdiveryNativeCallback) =
        request(context, placementId, "native", callback, { network, done -> network.createNativeLoader(done) }) { attempt ->
            object : AdiveryNativeCallback by callback {
                override fun onAdLoaded(ad: AdiveryNativeAd) {
                    if (attempt.loaded()) callback.onAdLoaded(ad)
                }

                override fun onAdLoadFailed(reason: String) = attempt.failed(reason)
            }
        }

    /**
     * Shared by interstitial and app-open requests, which use the same callback type.
     */
    private fun interstitialCallback(callback: InterstitialAdCallback, attempt: MediationRequest.Attempt) =
        object : InterstitialAdCallback by callback {
            override fun onAdLoaded(ad: AdWrapper) {
                if (attempt.loaded(ad)) callback.onAdLoaded(ad)
            }

            override fun onAdLoadFailed(reason: String) = attempt.failed(reason)
        }

    /**
     * Runs the mediation for [placementId]: [loader] makes the network's loader for the format (or
     * null when it has none), and [wrap] the callback that tells the mediation how the load went.
     */
    private fun <C : AdShownCallback> request(
        context: Context,
        placementId: String,
        placementType: String,
        callback: C,
        loader: (AdNetwork, (Boolean) -> Unit) -> AdLoader<C>?,
        wrap: (MediationRequest.Attempt) -> C
    ) = MediationRequest(client, networks, context, placementId, placementType, callback) { network, attempt, params, dbId ->
        loader(network, attempt::onLoadedOrFailed)?.loadAd(context, params, wrap(attempt), dbId)
    }.start()
}
