/*
 * Exposes a Preferences flow as a flow of nullable OffeneUebung values by wrapping the caller's
 * collector in an OffeneUebungCollector on each collect call.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OffeneUebungFlow(
    private val upstream: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<LernstandRepository.OffeneUebung?> {

    override suspend fun collect(collector: FlowCollector<LernstandRepository.OffeneUebung?>) {
        upstream.collect(OffeneUebungCollector(collector, repository))
    }
}
