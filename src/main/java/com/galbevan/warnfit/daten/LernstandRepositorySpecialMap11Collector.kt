package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.GefahrTyp
import kotlinx.coroutines.flow.FlowCollector

internal class LernstandRepositorySpecialMap11Collector<T>(
    private val collector: FlowCollector<Set<GefahrTyp>>,
    private val repository: LernstandRepository,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            ((value as Preferences)[repository.gelerntKey] ?: emptySet())
                .mapNotNull { name -> GefahrTyp.entries.firstOrNull { it.name == name } }.toSet(),
        )
    }
}
