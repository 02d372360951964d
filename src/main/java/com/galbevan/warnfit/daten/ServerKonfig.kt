package com.galbevan.warnfit.daten

/**
 * Wo die App mit dem Server spricht.
 */
object ServerKonfig {
    /**
     * Paths in RanglisteDienst begin with "/", so no trailing slash here.
     */
    const val BASIS_URL = "https://server.example"

    /**
     * Jede Dienst-Adresse läuft hier durch. Ist die JVM-Systemeigenschaft `warnfit.server`
     * gesetzt (z. B. `http://127.0.0.1:8080`, der Ersatzserver aus `stubs/server`), ersetzt sie
     * Schema und Host; sonst bleibt die Adresse, wie sie steht.
     */
    fun adresse(url: String): String =
        System.getProperty("warnfit.server")?.let { url.replaceFirst(Regex("^https://[^/]+"), it.trimEnd('/')) } ?: url
}
