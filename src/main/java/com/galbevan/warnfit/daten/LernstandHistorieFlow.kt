/*
 * Adapts a Preferences flow into a flow of history lists; each collect call subscribes upstream
 * with a new LernstandHistorieCollector, so decoding runs once per snapshot for each subscriber.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LernstandHistorieFlow(
    private val upstream: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<List<UebungsErgebnis>> {

    override suspend fun collect(collector: FlowCollector<List<UebungsErgebnis>>) {
        upstream.collect(LernstandHistorieCollector(collector, repository))
    }
}
