/*
 * Adapts the preferences flow into a flow of the account. Each collect call collects the upstream
 * flow and maps every snapshot through KontoCollector, emitting null while no account is linked.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Konto verknuepft oder noch nicht. */
class KontoFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository,
) : Flow<LernstandRepository.Konto?> {
    override suspend fun collect(collector: FlowCollector<LernstandRepository.Konto?>) {
        flow.collect(KontoCollector(collector, repository))
    }
}
