package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Was der Server zurückschickt. */
@Serializable
data class CloudAntwort(
    val plausibel: Boolean,        // Motiv ↔ Bild plausibel?
    val feedback: String,          // Begründung
    val modell: String,            // verwendetes Modell
)
