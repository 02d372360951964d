package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Speichert die Kontodaten im Lernstand.
private suspend fun speichereKontoAktion(repository: LernstandRepository, token: String, email: String, nutzername: String) {
    // All three are Strings, so swapped arguments still compile; keep the order token, email,
    // user name.
    repository.speichereKonto(token, email, nutzername)
}
