package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.flow.FlowCollector

internal class LernstandHistorieCollector<T>(
    private val downstream: FlowCollector<List<UebungsErgebnis>>,
    private val repository: LernstandRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // A missing key and undecodable JSON both yield an empty list, so a corrupt history never
        // ends the stream.
        val historie = preferences[repository.historieKey]?.let {
            runCatching {
                repository.json.decodeFromString(repository.historieSerializer, it)
            }.getOrDefault(emptyList())
        } ?: emptyList()
        downstream.emit(historie)
    }
}
