/*
 * Pins down how Ttca turns alarm and reaction timestamps into whole seconds. It also checks the
 * rating thresholds at 120, 300 and 900 seconds and how a quiz proof shifts them.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Test

class TtcaTest {

    @Test
    fun sekundenWerdenAbgeschnittenUndNieNegativ() {
        // 1,999 ms truncate to 1 s. A reaction before the alarm clamps to 0 rather than going
        // negative.
        assertEquals(1L, Ttca.sekunden(10_000, 11_999))
        assertEquals(0L, Ttca.sekunden(10_000, 9_000))
    }

    @Test
    fun bewertungAnDenGrenzenUndMitQuizAufschlag() {
        // In the quiz cases, 60 → BLITZSCHNELL, 61 → SICHER and 841 → AUSBAUFAEHIG. These match
        // adding 60 s before applying the plain thresholds: 61 + 60 = 121 and 841 + 60 = 901.
        val faelle = listOf(
            Triple(120L, false, Ttca.Bewertung.BLITZSCHNELL),
            Triple(121L, false, Ttca.Bewertung.SICHER),
            Triple(300L, false, Ttca.Bewertung.SICHER),
            Triple(301L, false, Ttca.Bewertung.GESCHAFFT),
            Triple(900L, false, Ttca.Bewertung.GESCHAFFT),
            Triple(901L, false, Ttca.Bewertung.AUSBAUFAEHIG),
            Triple(60L, true, Ttca.Bewertung.BLITZSCHNELL),
            Triple(61L, true, Ttca.Bewertung.SICHER),
            Triple(841L, true, Ttca.Bewertung.AUSBAUFAEHIG),
        )
        faelle.forEach { (s, quiz, erwartet) -> assertEquals("$s/$quiz", erwartet, Ttca.Bewertung.fuer(s, nachweisPerQuiz = quiz)) }
        // 299,999 ms truncate to 299 s, just under the SICHER limit of 300.
        assertEquals(Ttca.Bewertung.SICHER, Ttca.bewertung(0, 299_999))
    }
}
