package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class FahrtStatusCollector<T>(
    private val downstream: FlowCollector<LernstandRepository.FahrtStatus?>,
    private val repository: LernstandRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // Without a numeric start time null is emitted whatever the active flag says; active
        // counts only as "ja".
        val seit = preferences[repository.fahrtSeitKey]?.toLongOrNull()
        val status = if (seit != null) {
            LernstandRepository.FahrtStatus(preferences[repository.fahrtAktivKey] == "ja", seit)
        } else {
            null
        }
        downstream.emit(status)
    }
}
