package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Setzt [schluessel] auf "ja" und markiert damit die einmalige Bereinigung
 * der Probe-Uebungen als erledigt.
 */
internal class BereinigeProbeUebungenEinmalig(
    private val schluessel: Preferences.Key<String>,
) {
    /**
     * Writes the marker unconditionally, so running it again leaves the same value and does no
     * harm.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[schluessel] = "ja"
    }
}
