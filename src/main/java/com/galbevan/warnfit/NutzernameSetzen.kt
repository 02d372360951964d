package com.galbevan.warnfit

import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository

// Nutzername ueber den Server aendern.
// Voraussetzungen: angemeldetes Konto + bekanntes Token.
//
// Ablauf:
//   1. Konto + Token aus kontoState; ohne Konto oder Token Sofort-Return.
//   2. KontoDienst.setzeNutzername(token, name) setzt den Namen auf dem Server.
//   3. Bei Erfolg Name lokal uebernehmen (speichereNutzername). Bei
//      Fehlschlag bleibt der Nutzername lokal unveraendert.
internal suspend fun MainActivity.nutzernameSetzen(
    repository: LernstandRepository,
    name: String,
    kontoState: State<LernstandRepository.Konto?>
) {
    val konto = kontoState.value ?: return
    val token = konto.token ?: return
    val gesetzt = KontoDienst.setzeNutzername(token, name)
    // Saving only after the server accepted keeps a rejected name out of local storage. The name
    // is sent and stored as given, unchecked.
    if (gesetzt) repository.speichereNutzername(name)
}
