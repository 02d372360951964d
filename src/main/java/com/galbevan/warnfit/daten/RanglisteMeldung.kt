package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Was die App an den Server schickt. Ohne Namen: nur Punkte und Übungen.
 */
@Serializable
data class RanglisteMeldung(val punkte: Int, val uebungen: Int)
