package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Fehler-Antwort des Servers. */
@Serializable
data class FehlerAntwort(val fehler: String = "Unbekannter Fehler")
