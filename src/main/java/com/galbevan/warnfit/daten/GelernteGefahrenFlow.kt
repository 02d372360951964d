/*
 * Adapts the preferences flow into a flow of learned hazard types. Each collect call collects the
 * upstream flow once and hands every snapshot to GelernteGefahrenCollector, together with the
 * repository that supplies its keys.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Gelernte Gefahrtypen; unbekannte gespeicherte Namen werden uebergangen. */
class GelernteGefahrenFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository,
) : Flow<Set<GefahrTyp>> {
    override suspend fun collect(collector: FlowCollector<Set<GefahrTyp>>) {
        flow.collect(GelernteGefahrenCollector(collector, repository))
    }
}
