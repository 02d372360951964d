/*
 * Reads the text stored under the outage key and emits it as a Long, or null when the key is
 * absent.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AusgefallenCollector(
    private val collector: FlowCollector<Long?>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Text that is not a whole number, such as "12a", also yields null rather than throwing.
        collector.emit(value[repository.ausgefallenKey]?.toLongOrNull())
    }
}
