package com.adivery.sdk.networks.mbridge

import com.adivery.sdk.BannerSize
import com.mbridge.msdk.out.BannerSize as MBridgeBannerSize

/** Mintegral needs a size in dp; a full-width or screen-height banner becomes its standard 320 x 50. */
fun BannerSize.toMBridgeBannerSize() = if (width < 0 || height < 0) {
    // Negative sizes mean full width or auto height. For example, BannerSize(-1, -2) becomes 320 x
    // 50.
    MBridgeBannerSize(MBridgeBannerSize.STANDARD_TYPE, 320, 50)
} else {
    MBridgeBannerSize(MBridgeBannerSize.DEV_SET_TYPE, width, height)
}
