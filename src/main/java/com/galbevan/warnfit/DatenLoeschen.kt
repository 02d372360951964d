package com.galbevan.warnfit

import androidx.compose.runtime.State

import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository

/** „Alle Daten löschen": bei bestehendem Konto-Token das Konto auf dem Server löschen,
 *  dann alles lokal entfernen. */
internal suspend fun datenLoeschen(
    repository: LernstandRepository,
    kontoState: State<LernstandRepository.Konto?>,
) {
    // Runs before the local wipe; if the server call throws, local data stays in place.
    kontoState.value?.token?.let { KontoDienst.loescheKonto(it) }
    repository.loescheAlleDaten()
}
