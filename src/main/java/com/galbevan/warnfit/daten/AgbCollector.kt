package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AgbCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only stored version "3" counts as accepted; any other or missing version emits false.
        val akzeptiert = (value as Preferences)[repository.agbVersionKey] == "3"
        downstream.emit(akzeptiert)
    }
}
