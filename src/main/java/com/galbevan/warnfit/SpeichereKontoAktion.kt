package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Speichert die Kontodaten im Lernstand.
private suspend fun speichereKontoAktion(repository: LernstandRepository, ntfyTopic: String, telefon: String, telefonAudio: String) {
    // All three are Strings, so swapped arguments still compile; keep the order topic, phone,
    // audio phone.
    repository.speichereKonto(ntfyTopic, telefon, telefonAudio)
}
