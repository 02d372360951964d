package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Private to this file, so only code here can build or serialize it.
 */
@Serializable
private data class UebungsMeldung(
    val zeitpunktMs: Long,
    val gefahr: String,
    val ttcaSekunden: Long,
    val bewertung: String,
    val nachweisPlausibel: Boolean,
    val selbstBestaetigt: Boolean,
    val cloudGenutzt: Boolean,
)
