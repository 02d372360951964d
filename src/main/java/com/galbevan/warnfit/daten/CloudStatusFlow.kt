/*
 * Wraps the preferences flow: each call to collect starts its own collection of the upstream flow
 * and converts every snapshot through CloudStatusCollector.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stand der Cloud-Frage. */
class CloudStatusFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository,
) : Flow<CloudStatus> {
    override suspend fun collect(collector: FlowCollector<CloudStatus>) {
        flow.collect(CloudStatusCollector(collector, repository))
    }
}
