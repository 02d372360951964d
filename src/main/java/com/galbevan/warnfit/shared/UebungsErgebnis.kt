package com.galbevan.warnfit.shared

import kotlinx.serialization.Serializable

/**
 * Ergebnis einer einzelnen Übung.
 */
@Serializable
data class UebungsErgebnis(
    val gefahr: GefahrTyp,
    /** Zeit bis zur ersten Einschätzung in Sekunden. */
    val ttcaSekunden: Long,
    val bewertung: Ttca.Bewertung,
    val nachweisPlausibel: Boolean,
    val selbstBestaetigt: Boolean,
    val erkannteLabels: List<String>,
    /** Cloud-Feedback; optional. */
    val cloudFeedback: String? = null,
    /** Wahr, wenn das Cloud-Feedback fehlgeschlagen ist.
     *  Rückwärtskompatibel: fehlendes Feld = false. */
    val cloudFehlgeschlagen: Boolean = false,
    /** Abschlusszeit (epoch ms) der Übung; Default 0. */
    val zeitpunktMs: Long = 0L,
    /** Wahr, wenn der Nachweis per Quiz erbracht wurde. Rückwärtskompatibel: fehlendes Feld = false. */
    val nachweisPerQuiz: Boolean = false,
)
