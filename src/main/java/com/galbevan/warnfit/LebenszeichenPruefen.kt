package com.galbevan.warnfit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository

// Sitzungs-Lebenszeichen pruefen.
// Voraussetzungen: angemeldetes Konto + bekanntes Token.
//
// Ablauf:
//   1. Konto + Token aus kontoState; ohne Konto oder Token Sofort-Return.
//   2. KontoDienst.lebenszeichen(token):
//      UNGUELTIG → sitzungUngueltig = true; andere Ergebnisse werden ignoriert.
internal suspend fun MainActivity.lebenszeichenPruefen(
    kontoState: State<LernstandRepository.Konto?>,
    sitzungUngueltig: MutableState<Boolean>
) {
    val konto = kontoState.value ?: return
    val token = konto.token ?: return

    val ergebnis = KontoDienst.lebenszeichen(token)
    // Only UNGUELTIG sets the flag. Nothing here resets it to false, so a later valid check leaves
    // it true.
    if (ergebnis == KontoDienst.Lebenszeichen.UNGUELTIG) {
        sitzungUngueltig.value = true
    }
}
