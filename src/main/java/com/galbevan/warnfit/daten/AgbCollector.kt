/*
 * Turns each Preferences snapshot into a Boolean, true only when the AGB version key holds exactly
 * "3"; a missing key yields false.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AgbCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val akzeptiert = value[repository.agbVersionKey] == "3"
        downstream.emit(akzeptiert)
    }
}
