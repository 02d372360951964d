/*
 * Turns each preferences snapshot into the set of learned hazard types: names stored under
 * gelerntKey are matched to GefahrTyp entries by name, unknown names are dropped, and a missing
 * key gives an empty set.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.FlowCollector

internal class GelernteGefahrenCollector(
    private val collector: FlowCollector<Set<GefahrTyp>>,
    private val repository: LernstandRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            (value[repository.gelerntKey] ?: emptySet())
                .mapNotNull { name -> GefahrTyp.entries.firstOrNull { it.name == name } }.toSet(),
        )
    }
}
