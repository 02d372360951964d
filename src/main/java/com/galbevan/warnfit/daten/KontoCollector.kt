/*
 * Converts each preferences snapshot into the linked account, or null, and forwards it to the
 * wrapped collector, so every upstream snapshot produces exactly one emission.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class KontoCollector(
    private val collector: FlowCollector<LernstandRepository.Konto?>,
    private val repository: LernstandRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Both the token and the email must be non-blank. For example, token "abc" with email ""
        // emits null. Ort and plz are passed through as stored, even if null, while a blank
        // nutzername becomes null.
        collector.emit(
            value[repository.kontoTokenKey]?.takeIf { it.isNotBlank() }
                ?.let { token ->
                    value[repository.kontoEmailKey]?.takeIf { it.isNotBlank() }?.let { email ->
                        LernstandRepository.Konto(
                            token = token,
                            email = email,
                            ort = value[repository.ortKey],
                            plz = value[repository.plzKey],
                            nutzername = value[repository.kontoNutzernameKey]?.takeIf { name -> name.isNotBlank() },
                        )
                    }
                },
        )
    }
}
