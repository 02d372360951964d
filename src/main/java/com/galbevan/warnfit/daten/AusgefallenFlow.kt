/*
 * Turns an untyped flow of preference snapshots into a nullable Long flow; every collection wraps
 * the downstream collector in a new AusgefallenCollector.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AusgefallenFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(AusgefallenCollector(collector, repository))
    }
}
