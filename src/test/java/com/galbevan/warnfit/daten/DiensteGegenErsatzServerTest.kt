/*
 * Exercises the account, warning, ranking, research and quota services without Android classes
 * against one shared substitute server. Before every test they are pointed at it through the
 * warnfit.server property. The last test points them at a closed port instead, to check the
 * fallback each service returns when no server answers. The server and its accounts live for the
 * whole class, so each test registers its own e-mail addresses.
 */
package com.galbevan.warnfit.daten

import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test

/** Die Dienste ohne Android-Klassen, über ihre eigenen Clients gegen den Ersatzserver. */
class DiensteGegenErsatzServerTest {

    companion object {
        private lateinit var server: ErsatzServerProzess

        @BeforeClass @JvmStatic fun starte() { server = ErsatzServerProzess(kontingent = 2) }

        @AfterClass @JvmStatic fun halteAn() = server.close()
    }

    /**
     * Resets the property before every test, so a redirect to a dead port left by one test doesn't
     * reach the next.
     */
    @Before fun zeigeAufServer() = server.zeigeDarauf()

    /**
     * Registers with a fixed password and, when ort is given, stores the location and asserts that
     * this succeeded. It returns the token. The cast fails the test if registration doesn't return
     * Erfolg.
     */
    private suspend fun konto(email: String, name: String, ort: String? = null, plz: String = ""): String {
        val token = (KontoDienst.registriere(email, "geheim-1", name) as KontoErgebnis.Erfolg).token
        if (ort != null) assertTrue(KontoDienst.speichereOrt(token, ort, plz))
        return token
    }

    @Test
    fun kontoVonDerRegistrierungBisZumAbmelden() = runBlocking {
        // The padded name comes back trimmed. The duplicate check below with ADA@… shows that
        // addresses are compared regardless of case.
        val neu = KontoDienst.registriere("ada@example.org", "richtig-1", " Ada ") as KontoErgebnis.Erfolg
        assertEquals("Ada", neu.nutzername)
        // Die Fehler tragen den Text des Servers, nicht die allgemeine Meldung mit dem HTTP-Code.
        assertEquals(
            KontoErgebnis.Fehler("Für diese E-Mail-Adresse besteht bereits ein Konto."),
            KontoDienst.registriere("ADA@example.org", "anders", "Ada"),
        )
        assertEquals(
            KontoErgebnis.Fehler("E-Mail-Adresse oder Passwort ist falsch."),
            KontoDienst.meldeAn("ada@example.org", "falsch"),
        )
        val token = (KontoDienst.meldeAn("ada@example.org", "richtig-1") as KontoErgebnis.Erfolg).token
        // Jede Profiländerung ändert nur ihre Felder: der Name übersteht das Speichern des Orts.
        assertTrue(KontoDienst.setzeNutzername(token, " Ada L "))
        assertTrue(KontoDienst.speichereOrt(token, "Bad Ems", "56130"))
        assertEquals("Ada L", (KontoDienst.meldeAn("ada@example.org", "richtig-1") as KontoErgebnis.Erfolg).nutzername)

        // After logout the token reads as UNGUELTIG and profile changes fail. The
        // forgotten-password request succeeds even for an unknown address.
        assertEquals(KontoDienst.Lebenszeichen.AKTIV, KontoDienst.lebenszeichen(token))
        assertTrue(KontoDienst.meldeAbAufServer(token))
        assertEquals(KontoDienst.Lebenszeichen.UNGUELTIG, KontoDienst.lebenszeichen(token))
        assertFalse(KontoDienst.speichereOrt(token, "Koblenz", "56068"))
        assertTrue(KontoDienst.passwortVergessen("niemand@example.org"))

        // A new login gives a fresh token. Deleting the account with it makes every further login
        // with those credentials fail.
        val zweites = (KontoDienst.meldeAn("ada@example.org", "richtig-1") as KontoErgebnis.Erfolg).token
        assertTrue(KontoDienst.loescheKonto(zweites))
        assertTrue(KontoDienst.meldeAn("ada@example.org", "richtig-1") is KontoErgebnis.Fehler)
    }

    @Test
    fun warnlageFuerOrteMitUndOhneWarnung() = runBlocking {
        // Only the place name matters here, and the token may be null or arbitrary. The server
        // holds exactly one warning for Bad Ems and none for Koblenz.
        val badEms = WarnlageDienst.pruefe(null, "Bad Ems")!!
        assertTrue(badEms.echteWarnungAktiv)
        assertEquals(1, badEms.anzahl)
        assertTrue("Bad Ems" in badEms.gebiete)
        val koblenz = WarnlageDienst.pruefe("irgendein-token", "Koblenz")!!
        assertFalse(koblenz.echteWarnungAktiv)
        assertEquals(0, koblenz.anzahl)
        // Ohne Ort kommen alle Warnungen.
        assertTrue(WarnlageDienst.pruefe(null, " ")!!.anzahl > 1)
    }

    @Test
    fun ranglisteMitZweiKontenNachGebiet() = runBlocking {
        // Anna and Ben live in different towns of the same state, so the state ranking holds both
        // and the town ranking only Anna.
        val anna = konto("anna@example.org", "Anna", "Bad Ems", "56130")
        val ben = konto("ben@example.org", "Ben", "Koblenz", "56068")
        assertTrue(RanglisteDienst.melde(anna, 300, 2))
        assertTrue(RanglisteDienst.melde(ben, 500, 3))

        val land = RanglisteDienst.hole(anna, "land")!!
        assertEquals("Rheinland-Pfalz", land.gebiet)
        // Entries sort by points, highest first, so Ben's 500 comes before Anna's 300. dasBinIch
        // marks the caller's own row.
        assertEquals(
            listOf(RangEintrag(1, "Ben", 500, 3, dasBinIch = false), RangEintrag(2, "Anna", 300, 2, dasBinIch = true)),
            land.eintraege,
        )
        assertEquals(listOf(2, 2, 300), listOf(land.teilnehmer, land.meinPlatz, land.meinePunkte))
        val stadt = RanglisteDienst.hole(anna, "stadt")!!
        assertEquals(listOf("Bad Ems", "1"), listOf(stadt.gebiet, "${stadt.teilnehmer}"))

        // After Ben leaves, the federal ranking counts only Anna.
        assertTrue(RanglisteDienst.austragen(ben))
        assertEquals(1, RanglisteDienst.hole(anna, "bund")!!.teilnehmer)
        // Ohne Wohnort lässt sich keine Stadt zuordnen.
        assertNull(RanglisteDienst.hole(konto("ohne@example.org", "Ohne"), "stadt"))
    }

    @Test
    fun forschungSendenLoeschenAustragen() = runBlocking {
        // Two results are sent, and then the one at 1_000 ms is deleted by its timestamp. An
        // unknown token is refused.
        val token = konto("forschung@example.org", "Fo")
        val ergebnis = UebungsErgebnis(
            GefahrTyp.STURM, 90, Ttca.Bewertung.BLITZSCHNELL, nachweisPlausibel = true,
            selbstBestaetigt = false, erkannteLabels = emptyList(), cloudFeedback = "ok", zeitpunktMs = 1_000,
        )
        assertTrue(ForschungDienst.sende(token, listOf(ergebnis, ergebnis.copy(zeitpunktMs = 2_000))))
        assertTrue(ForschungDienst.loesche(token, listOf(1_000)))
        assertTrue(ForschungDienst.austragen(token))
        assertFalse(ForschungDienst.sende("unbekannt", listOf(ergebnis)))
    }

    @Test
    fun abgeschalteterServerGibtDieFallbacks() = runBlocking {
        // Each service maps the failed connection to its own fallback: a connection error message,
        // UNBEKANNT, false or null.
        ErsatzServerProzess.zeigeAufAbgeschaltetenServer()
        assertEquals(
            KontoErgebnis.Fehler("Keine Verbindung zum WarnFit-Server. Prüfen Sie Ihr Internet."),
            KontoDienst.meldeAn("ada@example.org", "richtig-1"),
        )
        assertEquals(KontoDienst.Lebenszeichen.UNBEKANNT, KontoDienst.lebenszeichen("t"))
        assertFalse(KontoDienst.meldeAbAufServer("t"))
        assertNull(WarnlageDienst.pruefe(null, "Bad Ems"))
        assertNull(KontingentDienst.hole("t"))
        assertFalse(RanglisteDienst.melde("t", 1, 1))
        assertNull(RanglisteDienst.hole("t", "bund"))
        assertFalse(ForschungDienst.austragen("t"))
    }
}
