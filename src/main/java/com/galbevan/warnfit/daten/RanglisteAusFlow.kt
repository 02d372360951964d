/*
 * Turns an untyped flow of preference snapshots into a Boolean flow; every collection wraps the
 * downstream collector in a new RanglisteAusCollector.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RanglisteAusFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(RanglisteAusCollector(collector, repository))
    }
}
