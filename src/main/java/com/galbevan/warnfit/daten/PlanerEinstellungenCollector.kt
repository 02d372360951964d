/*
 * Turns every Preferences snapshot into one PlanerEinstellungen by reading strings under the
 * repository's keys, with fallbacks from a default-constructed PlanerEinstellungen.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.UebungsFrequenz
import kotlinx.coroutines.flow.FlowCollector

internal class PlanerEinstellungenCollector(
    private val downstream: FlowCollector<PlanerEinstellungen>,
    private val repository: LernstandRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The defaults supply start, end and frequency whenever the entry is missing or not an
        // integer; a stored "abc" start falls back to standard.startMinute.
        val standard = PlanerEinstellungen()
        // Aktiv needs exactly "ja", and the last two flags stay true unless exactly "nein". A
        // frequency string that is neither a known name nor usable as a number becomes
        // DREI_PRO_MONAT, and only a missing one uses the default.
        downstream.emit(
            PlanerEinstellungen(
                value[repository.planerAktivKey] == "ja",
                value[repository.planerStartKey]?.toIntOrNull() ?: standard.startMinute,
                value[repository.planerEndeKey]?.toIntOrNull() ?: standard.endeMinute,
                // Neuer Name, sonst alter Zahlenwert pro Monat, sonst Fallback
                UebungsFrequenz.ausName(value[repository.planerFrequenzKey])
                    ?: value[repository.planerFrequenzKey]?.toIntOrNull()?.let(UebungsFrequenz::ausAltemProMonat)
                    ?: if (value[repository.planerFrequenzKey] != null) UebungsFrequenz.DREI_PRO_MONAT else standard.frequenz,
                value[repository.planerDurchdringendKey] != "nein",
                value[repository.planerNichtBeimFahrenKey] != "nein",
            ),
        )
    }
}
