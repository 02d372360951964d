package com.galbevan.warnfit.planer

/**
 * Konstanten für den Übungsplaner.
 */
object PlanerKonstanten {

    const val ARBEIT_NAME = "warnfit_uebungsplaner"

    // Benachrichtigungskanäle lassen sich nach dem Anlegen nicht mehr ändern;
    // geänderte Einstellungen brauchen daher einen neuen Kanalnamen.
    const val KANAL_UEBUNG = "warnfit_uebungen_v3"

    const val KANAL_UEBUNG_V4 = "warnfit_uebungen_v4"

    // Frühere Kanal-Kennungen.
    val KANAELE_ALT = listOf("warnfit_uebungen", "warnfit_uebungen_v2")

    /**
     * Separate ids let the exercise notification and the reminder be shown and cancelled
     * independently.
     */
    const val BENACHRICHTIGUNG_ID = 4711
    const val ERINNERUNG_ID = 4712

    /**
     * Intent extra keys; sender and reader must use the same strings.
     */
    const val EXTRA_ALARM_MS = "extra_alarm_ms"
    const val EXTRA_PROBE = "extra_probe"
    const val EXTRA_GEFAHR = "extra_gefahr"
}
