/*
 * Maps every stored preferences snapshot to a CloudStatus and passes it on to the wrapped
 * collector, one emission per snapshot.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CloudStatusCollector(
    private val collector: FlowCollector<CloudStatus>,
    private val repository: LernstandRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[repository.cloudKey].let {
                // Only the exact strings "ja" and "nein" are recognised, so a missing key (null)
                // or any other value becomes NICHT_GEFRAGT.
                when (it) { "ja" -> CloudStatus.AKTIV; "nein" -> CloudStatus.AUS; else -> CloudStatus.NICHT_GEFRAGT }
            },
        )
    }
}
