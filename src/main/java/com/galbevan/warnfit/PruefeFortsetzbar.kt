/*
 * Loads the open, resumable exercise into the given state, but only when no start order is pending
 * and the exercise is still in its start phase.
 */
package com.galbevan.warnfit

import androidx.compose.runtime.MutableState
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.uebung.UebungViewModel
import com.galbevan.warnfit.uebung.UebungsPhase
import kotlinx.coroutines.flow.first

internal suspend fun pruefeFortsetzbar(
    activity: MainActivity, model: UebungViewModel,
    repository: LernstandRepository,
    fortsetzbar: MutableState<LernstandRepository.OffeneUebung?>
) {
    if (activity.startAuftrag == null && model.phase is UebungsPhase.Start) {
        fortsetzbar.value = repository.offeneUebung.first()
    }
}
