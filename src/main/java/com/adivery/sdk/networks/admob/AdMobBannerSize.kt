package com.adivery.sdk.networks.admob

import com.adivery.sdk.BannerSize
import com.google.android.gms.ads.AdSize

/** AdMob counts sizes in dp too, with the same -1 (full width) and -2 (auto height). */
fun BannerSize.toAdMobSize() = AdSize(width, height)
