/*
 * Emits true for each Preferences snapshot whose onboarding key holds exactly "ja", and false for
 * any other value or a missing key.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class OnboardingCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val fertig = value[repository.onboardingFertigKey] == "ja"
        downstream.emit(fertig)
    }
}
