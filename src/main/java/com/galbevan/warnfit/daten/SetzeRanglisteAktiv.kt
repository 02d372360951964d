package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Setzt das Rangliste-Flag: `true` (aktiv) entfernt
 * `repository.ranglisteAusKey`, `false` setzt ihn auf "ja".
 */
internal class SetzeRanglisteAktiv(
    private val aktiv: Boolean,
    private val repository: LernstandRepository,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Active is stored as the key's absence, so a cleared store counts as active.
        if (aktiv) {
            preferences.remove(repository.ranglisteAusKey)
        } else {
            preferences[repository.ranglisteAusKey] = "ja"
        }
    }
}
