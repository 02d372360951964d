package com.galbevan.warnfit.shared

/**
 * Erkennt Übungen, die zu einem bewusst gestarteten Probelauf gehören: Eine
 * Übung gilt als Probeübung, wenn ihre Alarmzeit in der Nähe eines
 * Probe-Vermerks im Tagebuch liegt.
 */
object ProbeBereinigung {
    /**
     * Übungen aus [historie], deren Alarmzeit höchstens [VORLAUF_MS] vor oder
     * [NACHLAUF_MS] nach einem Probe-Vermerk aus [tagebuch] liegt. Ohne
     * Probe-Vermerke ist das Ergebnis leer.
     */
    fun probeUebungen(
        historie: List<UebungsErgebnis>,
        tagebuch: List<TagebuchEintrag>,
    ): List<UebungsErgebnis> {
        // Only diary entries of type PROBE count; without any, the early return below skips the
        // history scan.
        val probeZeiten = tagebuch
            .filter { it.art == TagebuchArt.PROBE }
            .map { it.zeitpunktMs }
        if (probeZeiten.isEmpty()) return emptyList()
        // An exercise counts if one probe time is near enough. Probe at t = 1_000_000 accepts
        // alarms from 800_000 to 1_005_000.
        return historie.filter { e ->
            val alarm = alarmzeit(e) ?: return@filter false
            probeZeiten.any { t ->
                alarm <= t + NACHLAUF_MS && t - VORLAUF_MS <= alarm
            }
        }
    }

    /** Alarm-Zeitstempel: Zeitpunkt der Übung minus TTCA; `null` ohne gültigen Zeitpunkt. */
    fun alarmzeit(ergebnis: UebungsErgebnis): Long? {
        // A time of zero or below counts as missing, so such exercises never match a probe.
        val z = ergebnis.zeitpunktMs.takeIf { it > 0L } ?: return null
        // For example, zeitpunktMs 1_000_000 with ttcaSekunden 12 gives 988_000.
        return z - ergebnis.ttcaSekunden * 1000
    }

    /** Wie weit die Alarmzeit vor einem Probe-Vermerk liegen darf (200 s). */
    const val VORLAUF_MS: Long = 200_000L

    /** Wie weit die Alarmzeit nach einem Probe-Vermerk liegen darf (5 s). */
    const val NACHLAUF_MS: Long = 5_000L
}
