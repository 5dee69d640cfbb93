/*
 * In onCreate it sets the mediation URL from the launching intent and configures the SDK. In
 * onResume it requests every placement the example covers. Each request gets a Recorder from show,
 * which also adds it to recorders so that an outside runner can poll the events until every ad is
 * shown or has failed.
 */
package com.adivery.example

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import com.adivery.mediation.URL
import com.adivery.sdk.Adivery
import com.adivery.sdk.BannerSize
import com.adivery.sdk.Recorder

/** An app's activity: points the SDK at the ad server, asks for one ad of each network and format and shows it. */
class ExampleActivity : Activity() {
    /**
     * Public so that a launcher can poll it; once it is non-empty it also marks that the requests
     * have gone out.
     */
    val recorders = ArrayList<Recorder>()
    private lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = LinearLayout(this)
        setContentView(layout)
        // The launching intent must carry this extra, or the !! throws and the activity fails to
        // start; it is set before configure runs.
        URL.MEDIATION_URL = intent.getStringExtra(MEDIATION_URL)!!
        Adivery.configure(this, "example-app")
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again each time the activity returns to the front, for example after an ad
        // activity closes; without this guard every ad would be requested again.
        if (recorders.isNotEmpty()) return
        Adivery.requestRewardedAd(this, "own_rewarded", show("rewarded own_rewarded"))
        Adivery.requestAppOpenAd(this, "own_app_open", show("app open own_app_open"))
        Adivery.requestFullscreenAd(this, "own_fullscreen", show("fullscreen own_fullscreen"))
        Adivery.requestBannerAd(this, "own_banner", BannerSize(320, 50), show("banner own_banner"))
        Adivery.requestNativeAd(this, "own_native", show("native own_native"))
        for (placement in listOf("admob_rewarded", "chartboost_rewarded", "ironsource_rewarded", "mintegral_rewarded", "startio_rewarded")) {
            Adivery.requestRewardedAd(this, placement, show("rewarded $placement"))
        }
        for (placement in listOf("admob_interstitial", "ironsource_interstitial", "mintegral_interstitial", "startio_interstitial")) {
            Adivery.requestInterstitialAd(this, placement, show("interstitial $placement"))
        }
        for (placement in listOf("admob_banner", "mintegral_banner")) {
            Adivery.requestBannerAd(this, placement, BannerSize(320, 50), show("banner $placement"))
        }
        for (placement in listOf("admob_native", "mintegral_native")) {
            Adivery.requestNativeAd(this, placement, show("native $placement"))
        }
    }

    /** A callback that prints every event and shows the ad once it loads. */
    private fun show(label: String) = Recorder(label, print = true) {
        // A load fills only the field of its own format, so only one of these steps acts for each
        // ad.
        ad?.show(null)
        task?.showActivity(this@ExampleActivity)
        view?.let {
            layout.addView(it)
            // Gives a banner or native view an event starting with "shown" as soon as it is in the
            // layout, which is what a watcher of the events looks for.
            record("shown in the layout")
        }
        nativeAd?.recordImpression()
    }.also { recorders.add(it) }

    companion object {
        const val MEDIATION_URL = "mediation_url"
    }
}
