/*
 * Rebuilds an OffeneUebung from each Preferences snapshot and emits it, or emits null when the
 * stored type or alarm value cannot be used.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.FlowCollector

internal class OffeneUebungCollector(
    private val downstream: FlowCollector<LernstandRepository.OffeneUebung?>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A stored name that is unknown or belongs to an archived GefahrTyp gives null.
        val typ = value[repository.offeneUebungTypKey]?.let { name ->
            GefahrTyp.entries.firstOrNull { !it.archiviert && it.name == name }
        }
        // A non-numeric alarm string also gives null.
        val alarm = value[repository.offeneUebungAlarmKey]?.toLongOrNull()
        val uebung = if (typ != null && alarm != null) {
            LernstandRepository.OffeneUebung(
                typ,
                alarm,
                value[repository.offeneUebungUeberraschungKey] == "ja"
            )
        } else {
            null
        }
        downstream.emit(uebung)
    }
}
