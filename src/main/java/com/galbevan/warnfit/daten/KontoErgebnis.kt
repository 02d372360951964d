package com.galbevan.warnfit.daten

/**
 * Ergebnis vom Registrieren oder Anmelden.
 */
sealed interface KontoErgebnis {
    /** Erfolg mit Token und Kontodaten */
    data class Erfolg(
        val token: String,
        val email: String,
        val nutzername: String? = null,
    ) : KontoErgebnis

    /** Fehler mit Meldung für den Nutzer */
    data class Fehler(val meldung: String) : KontoErgebnis
}
