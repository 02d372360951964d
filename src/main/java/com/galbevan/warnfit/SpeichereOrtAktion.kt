package com.galbevan.warnfit

import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository

// Speichert einen nicht leeren Ort lokal im Lernstand und über den KontoDienst.
internal suspend fun speichereOrtAktion(
    repository: LernstandRepository,
    ort: String,
    plz: String,
    token: String
) {
    // Empty or whitespace-only places are ignored, so neither the local nor the remote store
    // changes.
    if (ort.isBlank()) return
    repository.speichereOrt(ort, plz)
    // If this call throws, the place has already been saved locally.
    KontoDienst.speichereOrt(token, ort, plz)
}
