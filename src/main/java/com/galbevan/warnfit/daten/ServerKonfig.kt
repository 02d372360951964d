package com.galbevan.warnfit.daten

/**
 * Wo die App mit dem Server spricht.
 */
object ServerKonfig {
    /**
     * Paths in RanglisteDienst begin with "/", so no trailing slash here.
     */
    const val BASIS_URL = "https://server.example"
}
