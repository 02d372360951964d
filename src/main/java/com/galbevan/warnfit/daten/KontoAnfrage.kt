package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Anfrage-Body mit E-Mail, Passwort und optionalem Nutzernamen.
 */
@Serializable
data class KontoAnfrage(
    val email: String,
    val passwort: String,
    val nutzername: String? = null,
)
