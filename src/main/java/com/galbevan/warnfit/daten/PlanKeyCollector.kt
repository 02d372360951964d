/*
 * Maps each Preferences snapshot to the string stored under the repository's plan key for one
 * GefahrTyp, or null when that entry is absent.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.FlowCollector

internal class PlanKeyCollector(
    private val downstream: FlowCollector<String?>,
    private val repository: LernstandRepository,
    private val typ: GefahrTyp,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[repository.planKey(typ)])
    }
}
