package com.galbevan.warnfit.shared

/**
 * Kanonische Warnstufe mit zugehörigem CAP-severity-Wert ([capSeverity]) und Anzeigenamen.
 */
enum class Warnstufe(val capSeverity: String, val anzeigename: String) {
    /**
     * The values are CAP severity codes. CAP's fifth code "Unknown" has no entry here and falls
     * back to WARNUNG in ausCapSeverity.
     */
    GEFAHRENINFORMATION("Minor", "Gefahreninformation"),
    WARNUNG("Moderate", "Warnung"),
    ERHEBLICHE_GEFAHR("Severe", "Erhebliche Gefahr"),
    EXTREME_GEFAHR("Extreme", "Extreme Gefahr"),
    ;

    companion object {
        /** CAP-severity (case-insensitive) → Stufe; unbekannt/leer → [WARNUNG] (nicht verschweigen, aber nicht hochziehen). */
        fun ausCapSeverity(severity: String): Warnstufe =
            entries.firstOrNull { it.capSeverity.equals(severity, ignoreCase = true) } ?: WARNUNG
    }
}
