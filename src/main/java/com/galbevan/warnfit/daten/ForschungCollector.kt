/*
 * Maps each preference snapshot to true only when the research setting holds exactly the text
 * "ja".
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ForschungCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key or any other text yields false.
        collector.emit(value[repository.forschungKey] == "ja")
    }
}
