/*
 * Turns each Preferences snapshot into a FahrtStatus and emits it downstream, or emits null when
 * the fahrtSeitKey value is missing or not a Long.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class FahrtStatusCollector(
    private val downstream: FlowCollector<LernstandRepository.FahrtStatus?>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val seit = value[repository.fahrtSeitKey]?.toLongOrNull()
        val status = if (seit != null) {
            // The active flag is set only by the exact string "ja"; anything else means inactive.
            LernstandRepository.FahrtStatus(value[repository.fahrtAktivKey] == "ja", seit)
        } else {
            null
        }
        downstream.emit(status)
    }
}
