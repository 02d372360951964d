package com.galbevan.warnfit

import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.ForschungDienst
import com.galbevan.warnfit.daten.LernstandRepository
import kotlinx.coroutines.flow.first

// Forschungs-Teilnahme — Beitritt und Austritt an einer Stelle.
//
// Ablauf:
//   1. Lokales Flag setzen (setzeForschungAktiv(aktiv)).
//   2. Ohne Konto oder Token endet die Funktion hier; das lokale Flag
//      ist dann schon gesetzt.
//   3. Beitreten: volle Historie senden (ForschungDienst.sende).
//      Austreten: beim Server austragen (ForschungDienst.austragen).
internal suspend fun MainActivity.forschungSynchronisieren(
    repository: LernstandRepository,
    aktiv: Boolean,
    kontoState: State<LernstandRepository.Konto?>
) {
    // This is set before the account check, so the choice is kept locally even when logged out.
    repository.setzeForschungAktiv(aktiv)
    val konto = kontoState.value ?: return
    val token = konto.token ?: return
    if (aktiv) {
        // first() takes one snapshot of the history, so entries added afterwards are not sent by
        // this call.
        val historie = repository.historie.first()
        ForschungDienst.sende(token, historie)
    } else {
        ForschungDienst.austragen(token)
    }
}
