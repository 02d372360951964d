package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.PlanerEinstellungen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Lernplan-Einstellungen aus den Key/Value-Einträgen mit sinnvollen Defaults. */
class PlanerEinstellungenFlow(
    private val source: Flow<Preferences>,
    private val repository: LernstandRepository,
) : Flow<PlanerEinstellungen> {
    /**
     * Delegates to the source, so each upstream snapshot reaches the caller as one settings
     * object.
     */
    override suspend fun collect(collector: FlowCollector<PlanerEinstellungen>) {
        source.collect(PlanerEinstellungenCollector(collector, repository))
    }
}
