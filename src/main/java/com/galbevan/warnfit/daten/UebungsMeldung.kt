package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Eine Übung, wie sie an die Forschung geht: nur abgeleitete Werte, kein Foto, kein Name.
 */
@Serializable
data class UebungsMeldung(
    val zeitpunktMs: Long,
    val gefahr: String,
    val ttcaSekunden: Long,
    val bewertung: String,
    val nachweisPlausibel: Boolean,
    val selbstBestaetigt: Boolean,
    val cloudGenutzt: Boolean,
)
