package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LernstandRepositorySpecialMap1Collector<T>(
    private val collector: FlowCollector<LernstandRepository.Konto?>,
    private val repository: LernstandRepository,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val p = value as Preferences
        // Yields an account only when token and email are both non-blank, otherwise null. Location
        // and postal code may be null, and a blank user name becomes null.
        collector.emit(
            p[repository.kontoTokenKey]?.takeIf { it.isNotBlank() }
                ?.let { token ->
                    p[repository.kontoEmailKey]?.takeIf { it.isNotBlank() }?.let { email ->
                        LernstandRepository.Konto(
                            token = token,
                            email = email,
                            ort = p[repository.ortKey],
                            plz = p[repository.plzKey],
                            nutzername = p[repository.kontoNutzernameKey]?.takeIf { name -> name.isNotBlank() },
                        )
                    }
                },
        )
    }
}
