/*
 * Tests ProbeBereinigung, which picks out practice results whose alarm time lies near a PROBE
 * diary entry.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProbeBereinigungTest {

    /**
     * The result time is the alarm plus ttca seconds: with ttca 12, an alarm at t gives
     * zeitpunktMs t + 12000, and alarmzeit recovers t.
     */
    private fun uebung(alarmMs: Long, ttca: Long = 12) =
        UebungsErgebnis(GefahrTyp.STURM, ttca, Ttca.Bewertung.SICHER, true, false, emptyList(), zeitpunktMs = alarmMs + ttca * 1000)

    @Test
    fun probeFenster200SekundenDavorBis5SekundenDanach() {
        val t = 1_000_000L
        // With a probe at t, alarms from t − 200000 to t + 5000 inclusive match and the ones 1 ms
        // outside do not; the ALARM entry does not count as a probe.
        val historie = listOf(t - 200_001, t - 200_000, t, t + 5_000, t + 5_001).map { uebung(it) }
        val tagebuch = listOf(TagebuchEintrag(t, TagebuchArt.PROBE), TagebuchEintrag(t + 5_001, TagebuchArt.ALARM))
        assertEquals(listOf(t - 200_000, t, t + 5_000), ProbeBereinigung.probeUebungen(historie, tagebuch).map(ProbeBereinigung::alarmzeit))
        // ohne Probe-Vermerk nichts, ohne gültigen Zeitpunkt nie
        assertTrue(ProbeBereinigung.probeUebungen(historie, tagebuch.drop(1)).isEmpty())
        val ohneZeit = uebung(0).copy(zeitpunktMs = 0)
        // zeitpunktMs 0 gives no alarm time, so such a result never matches, even a probe at 0.
        assertNull(ProbeBereinigung.alarmzeit(ohneZeit))
        assertTrue(ProbeBereinigung.probeUebungen(listOf(ohneZeit), listOf(TagebuchEintrag(0, TagebuchArt.PROBE))).isEmpty())
    }
}
