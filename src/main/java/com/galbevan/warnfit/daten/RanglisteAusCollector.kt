/*
 * Maps each preference snapshot to whether the leaderboard is shown, inverting the stored
 * off-switch.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RanglisteAusCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {
    /**
     * So a missing key, "nein" or any text but "ja" emits true.
     */
    override suspend fun emit(value: Preferences) {
        // The leaderboard stays enabled unless it was explicitly switched off
        collector.emit(value[repository.ranglisteAusKey] != "ja")
    }
}
