package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Änderung am Konto-Profil. Nur gesetzte Felder gehen hinaus (leere Felder werden
 * nicht kodiert), der Server ändert also nur, was mitkommt.
 */
@Serializable
data class ProfilAnfrage(
    val ort: String? = null,
    val plz: String? = null,
    val nutzername: String? = null,
)
