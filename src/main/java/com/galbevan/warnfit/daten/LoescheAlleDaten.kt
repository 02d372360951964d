package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Entfernt mit `clear()` alle gespeicherten Werte in einem Schritt.
 */
internal class LoescheAlleDaten {
    /**
     * Removes every key in this store in one edit, so later reads see only defaults.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
