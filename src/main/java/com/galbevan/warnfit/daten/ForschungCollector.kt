/*
 * Maps each preference snapshot to true only when the research setting holds exactly the text
 * "ja".
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ForschungCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The upstream must emit Preferences; any other value throws ClassCastException here.
        val prefs = value as Preferences
        // A missing key or any other text yields false.
        collector.emit(prefs[repository.forschungKey] == "ja")
    }
}
