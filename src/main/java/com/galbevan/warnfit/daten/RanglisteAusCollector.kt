/*
 * Maps each preference snapshot to whether the leaderboard is shown, inverting the stored
 * off-switch.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RanglisteAusCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<T> {
    /**
     * So a missing key, "nein" or any text but "ja" emits true.
     */
    override suspend fun emit(value: T) {
        // A non-Preferences upstream value throws ClassCastException here.
        val prefs = value as Preferences
        // The leaderboard stays enabled unless it was explicitly switched off
        collector.emit(prefs[repository.ranglisteAusKey] != "ja")
    }
}
