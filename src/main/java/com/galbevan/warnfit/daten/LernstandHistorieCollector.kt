/*
 * Decodes the JSON history stored in each Preferences snapshot into a list of UebungsErgebnis and
 * emits that list downstream.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.flow.FlowCollector

internal class LernstandHistorieCollector(
    private val downstream: FlowCollector<List<UebungsErgebnis>>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val historie = value[repository.historieKey]?.let {
            // A decoding failure and a missing key both yield an empty list instead of an
            // exception.
            runCatching {
                repository.json.decodeFromString(repository.historieSerializer, it)
            }.getOrDefault(emptyList())
        } ?: emptyList()
        downstream.emit(historie)
    }
}
