/*
 * Wraps a Preferences flow so that each collect call subscribes upstream through a new
 * AgbCollector, which turns every emitted snapshot into its Boolean.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgbFlow(
    private val upstream: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AgbCollector(collector, repository))
    }
}
