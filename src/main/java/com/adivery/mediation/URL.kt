package com.adivery.mediation

/** Where the SDK sends its ad requests; the app or the server's params set it. */
object URL {
    /**
     * Read on every ad request, so a change takes effect with the next request.
     */
    @JvmField
    var MEDIATION_URL = ""
}

/** Whether each network's traffic goes through the mediation's proxy, as the server's "local" param says. */
object ChartboostURL {
    @JvmField
    var useProxy = false
}

object ISURL {
    @JvmField
    var useProxy = false
}

object MBridgeURL {
    @JvmField
    var useProxy = false
}

object StartIOURL {
    @JvmField
    var useProxy = false
}
