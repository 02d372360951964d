/*
 * Turns an untyped flow of preference snapshots into a flow of diary entry lists; every collection
 * wraps the downstream collector in a new TagebuchCollector.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.TagebuchEintrag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TagebuchFlow(
    private val flow: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<List<TagebuchEintrag>> {
    override suspend fun collect(collector: FlowCollector<List<TagebuchEintrag>>) {
        flow.collect(TagebuchCollector(collector, repository))
    }
}
