package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class OnboardingCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the exact string "ja" counts as finished; a missing key emits false.
        val fertig = (value as Preferences)[repository.onboardingFertigKey] == "ja"
        downstream.emit(fertig)
    }
}
