package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Was das Handy an den Server schickt: Foto (als Text/Base64) + die Dokumentation. */
@Serializable
data class CloudAnfrage(
    val gefahrName: String,          // z.B. "Hochwasser"
    val motivBeschreibung: String,   // z.B. "Ich trage Helm und warte auf dem erhöhten Punkt."
    val bildBase64: String,          // das Foto, Base64-kodiert
    val medienTyp: String = "image/jpeg",
)
