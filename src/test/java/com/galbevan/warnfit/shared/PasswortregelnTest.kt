/*
 * Tests Passwortregeln: bewerte lists unmet rules in offen and derives bits and a strength class,
 * and pruefe turns unmet rules into a message, or null when none are open.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswortregelnTest {

    private fun offen(pw: String, kontext: List<String> = emptyList()) = Passwortregeln.bewerte(pw, kontext).offen.size

    @Test
    fun laengeUndZeichenartenMitPassphrase() {
        // Nine mixed characters leave only the length rule open, and ten pass. A 129-character
        // password again leaves one rule open, an upper length limit.
        assertEquals(1, offen("Kx9#mPq2v"))
        assertEquals(0, offen("Kx9#mPq2vL"))
        assertEquals(1, offen("Kx9#mPq2vL" + "a".repeat(119)))
        // eine Zeichenart reicht erst ab 20 Zeichen
        assertEquals(1, offen("korbwiesenlampeduft"))
        assertEquals(0, offen("korbwiesenlampedufts"))
    }

    @Test
    fun haeufigeKerneUndMusterWerdenAbgelehnt() {
        listOf(
            "Passwort123!", "!!Sommer2024", // häufiger Kern mit Ziffern/Zeichen an den Enden
            "Aa1!Aa1!Aa1!", // weniger als fünf verschiedene Zeichen
            "abcdefghijklmnopqrstu", "utsrqponmlkjihgfedcba", "QWERTZUIOPas", // ganze Folge, auch rückwärts
            "Xy7#kXy7#kXy7#k", // wiederholter Block
        ).forEach { assertFalse(it, Passwortregeln.bewerte(it).erfuellt) }
        // Folge nur als Teil: kein Muster, aber Abzug bei den Bits
        assertTrue(Passwortregeln.bewerte("abcdXq7#mZ").erfuellt)
        // The "abcd" run costs bits compared with the same string starting "hbcd".
        assertTrue(Passwortregeln.bewerte("abcdXq7#mZ").bits < Passwortregeln.bewerte("hbcdXq7#mZ").bits)
    }

    @Test
    fun persoenlicheDatenAbVierZeichen() {
        // "Mustermann" from the address has at least four characters and appears in the password,
        // so one rule is open. "Max" is too short to count, even inside "Maxi".
        val kontext = listOf("max.mustermann@example.org", "Max")
        assertEquals(1, offen("Mustermann#2024", kontext))
        assertEquals(0, offen("Maxi#Q7vzTr2", kontext))
    }

    @Test
    fun staerkeUndMeldung() {
        assertEquals(Passwortregeln.Staerke.ZU_SCHWACH, Passwortregeln.bewerte("kurz").staerke)
        // Ten lowercase letters with one digit rate AUSREICHEND, ten mixed characters GUT, and the
        // twenty-letter phrase STARK.
        assertEquals(Passwortregeln.Staerke.AUSREICHEND, Passwortregeln.bewerte("hgtrbnk7wq").staerke)
        assertEquals(Passwortregeln.Staerke.GUT, Passwortregeln.bewerte("Kx9#mPq2vL").staerke)
        assertEquals(Passwortregeln.Staerke.STARK, Passwortregeln.bewerte("korbwiesenlampedufts").staerke)
        assertNull(Passwortregeln.pruefe("Kx9#mPq2vL"))
        val meldung = Passwortregeln.pruefe("passwort")!!
        // The message has a fixed prefix and joins the open rules with "; ", length first.
        assertTrue(meldung.startsWith("Das Passwort erfüllt die Mindestanforderungen nicht: mindestens 10 Zeichen; "))
    }
}
