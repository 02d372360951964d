package com.galbevan.warnfit.shared

/**
 * Einstellungen des Übungsplaners; das Zeitfenster ist in Minuten ab Mitternacht
 * angegeben.
 */
data class PlanerEinstellungen(
    val aktiv: Boolean = false,
    val startMinute: Int = 8 * 60,
    val endeMinute: Int = 20 * 60,
    val frequenz: UebungsFrequenz = UebungsFrequenz.ZWEI_PRO_MONAT,
    val durchdringend: Boolean = true,
    val nichtBeimFahren: Boolean = true,
) {
    /** Länge des Zeitfensters in Minuten, mindestens 30. */
    val fensterLaenge: Int get() = (endeMinute - startMinute).coerceAtLeast(30)
}
