/*
 * Deletes the given results locally. Then, if an account token exists, it passes the deletion on
 * to the research service and reports a new leaderboard total, each only when its toggle is on.
 */
package com.galbevan.warnfit

import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.ForschungDienst
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.RanglisteDienst
import com.galbevan.warnfit.shared.Rangliste
import kotlinx.coroutines.flow.first

internal suspend fun entferneUebungen(
    ids: List<Long>, repository: LernstandRepository,
    kontoState: State<LernstandRepository.Konto?>
) {
    if (ids.isEmpty()) return
    repository.loescheErgebnisse(ids)
    // Without an account token, only the local deletion happens.
    val token = kontoState.value?.token ?: return
    if (repository.forschungAktiv.first()) {
        ForschungDienst.loesche(token, ids)
    }
    if (!repository.ranglisteAktiv.first()) return
    val historie = repository.historie.first()
    // The total and count come from the history read after the deletion above.
    RanglisteDienst.melde(token, Rangliste.gesamt(historie), historie.size)
}
