package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Antwort-Body mit Token und Kontodaten.
 */
@Serializable
data class KontoAntwort(
    val token: String,
    val email: String,
    val nutzername: String? = null,
)
