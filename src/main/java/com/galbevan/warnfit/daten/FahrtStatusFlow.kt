/*
 * Adapts an untyped upstream flow into a flow of FahrtStatus values by wrapping each downstream
 * collector in a FahrtStatusCollector bound to the repository.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FahrtStatusFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<LernstandRepository.FahrtStatus?> {
    override suspend fun collect(collector: FlowCollector<LernstandRepository.FahrtStatus?>) {
        flow.collect(FahrtStatusCollector(collector, repository))
    }
}
