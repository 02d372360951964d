/*
 * Wraps a Preferences flow as a String? flow for one GefahrTyp's plan entry.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Der gespeicherte Wenn-Dann-Plan für eine Gefahr. */
class PlanKeyFlow(
    private val source: Flow<Preferences>,
    private val repository: LernstandRepository,
    private val typ: GefahrTyp,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect starts a new collection of the source, and every upstream snapshot yields
        // one emission, repeated values included.
        source.collect(PlanKeyCollector(collector, repository, typ))
    }
}
