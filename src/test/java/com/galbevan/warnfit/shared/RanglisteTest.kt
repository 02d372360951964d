/*
 * Tests Rangliste: points per result and their total, nickname cleanup, and mapping German postal
 * codes to federal states.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RanglisteTest {

    private fun e(plausibel: Boolean, bewertung: Ttca.Bewertung) =
        UebungsErgebnis(GefahrTyp.STURM, 1, bewertung, plausibel, false, emptyList())

    @Test
    fun punkteAusNachweisUndBewertung() {
        // Points depend on plausibility and rating: 250 and 210 with proof, 120 and 100 without.
        // The total is the plain sum, 250 + 100 = 350.
        assertEquals(250, Rangliste.punkteFuer(e(true, Ttca.Bewertung.BLITZSCHNELL)))
        assertEquals(210, Rangliste.punkteFuer(e(true, Ttca.Bewertung.SICHER)))
        assertEquals(120, Rangliste.punkteFuer(e(false, Ttca.Bewertung.GESCHAFFT)))
        assertEquals(100, Rangliste.punkteFuer(e(false, Ttca.Bewertung.AUSBAUFAEHIG)))
        assertEquals(350, Rangliste.gesamt(listOf(e(true, Ttca.Bewertung.BLITZSCHNELL), e(false, Ttca.Bewertung.AUSBAUFAEHIG))))
    }

    @Test
    fun spitznameWirdBereinigtUndBegrenzt() {
        // Control characters are removed wherever they occur, and surrounding whitespace is
        // trimmed.
        assertEquals("Max", Rangliste.bereinigeSpitzname(" \u0007Max\n "))
        assertEquals("Ab", Rangliste.bereinigeSpitzname("\tA\u0000b "))
        // Longer names are cut to 20 characters.
        assertEquals("x".repeat(20), Rangliste.bereinigeSpitzname("x".repeat(25)))
        // After cleanup a single character remains, which yields null, as does null input.
        assertNull(Rangliste.bereinigeSpitzname(" A\u0001 "))
        assertNull(Rangliste.bereinigeSpitzname(null))
    }

    @Test
    fun bundeslandNachPostleitzahl() {
        assertEquals("Sachsen", Rangliste.bundeslandAusPlz("01067"))
        // Neighbouring codes 04639 and 04640 fall into different states.
        assertEquals("Thüringen", Rangliste.bundeslandAusPlz("04639"))
        assertEquals("Sachsen", Rangliste.bundeslandAusPlz("04640"))
        assertEquals("Hamburg", Rangliste.bundeslandAusPlz(" 20095 "))
        assertEquals("Thüringen", Rangliste.bundeslandAusPlz("99999"))
        // Null, codes that are not exactly five digits after trimming, a non-digit code, and 00999
        // all give null.
        listOf(null, "1067", "010670", "0106a", "00999").forEach { assertNull(it, Rangliste.bundeslandAusPlz(it)) }
    }
}
