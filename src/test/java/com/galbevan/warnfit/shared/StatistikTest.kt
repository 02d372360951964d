/*
 * Runs Statistik.berechne on small hand-built histories at a fixed "now" and checks the results.
 * It covers totals, best and average times, the trend, per-hazard figures and the ordered, capped
 * list of weak spots. The helper e derives each result's rating from Ttca.Bewertung.fuer. The
 * local berechne passes a timestamp lookup that maps 0 to null, so results built without zeit
 * count as undated.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StatistikTest {

    private val tag = 24L * 60 * 60 * 1000
    /**
     * Day 400 keeps timestamps such as jetzt − 101 days positive, so the lookup does not null them
     * out.
     */
    private val jetzt = 400 * tag

    private fun e(typ: GefahrTyp, ttca: Long, plausibel: Boolean = false, quiz: Boolean = false, zeit: Long = 0) =
        UebungsErgebnis(typ, ttca, Ttca.Bewertung.fuer(ttca), plausibel, false, emptyList(), zeitpunktMs = zeit, nachweisPerQuiz = quiz)

    private fun berechne(historie: List<UebungsErgebnis>, gelernte: Set<GefahrTyp>) =
        Statistik.berechne(historie, gelernte, jetzt) { it.zeitpunktMs.takeIf { z -> z > 0 } }

    @Test
    fun kennzahlenOhneArchivierteUndFotoquoteOhneQuiz() {
        val s = berechne(
            listOf(
                e(GefahrTyp.STURM, 500, zeit = jetzt - 101 * tag),
                e(GefahrTyp.STURM, 500, zeit = jetzt - 100 * tag - 1),
                e(GefahrTyp.STURM, 200, plausibel = true, quiz = true, zeit = jetzt - 100 * tag),
                e(GefahrTyp.DROHNENANGRIFF, 10),
            ),
            setOf(GefahrTyp.STURM, GefahrTyp.DROHNENANGRIFF),
        )
        // The DROHNENANGRIFF result is left out of the total, best time, average and verlauf, and
        // it is not counted in gelernteAnzahl, which is 1 of the 2 passed.
        assertEquals(3, s.uebungenGesamt)
        assertEquals(200L, s.bestzeitSekunden)
        // (500 + 500 + 200) / 3 = 400. With only three counted results there are no earlier ones
        // to compare against, so the trend is null.
        assertEquals(400L, s.durchschnittSekunden)
        assertNull(s.trendSekunden)
        assertEquals(1, s.gelernteAnzahl)
        assertEquals(26, s.gefahrenGesamt)
        assertEquals(listOf(500L, 500L, 200L), s.verlauf)
        val sturm = s.proGefahr.single { it.typ == GefahrTyp.STURM }
        // The quiz-proved run is not a photo run, so fotoAnzahl is 2. Neither photo run is
        // plausible, so the quote is 0 of 2 = 0.0.
        assertEquals(listOf(3, 2), listOf(sturm.anzahl, sturm.fotoAnzahl))
        assertEquals(0.0, sturm.nachweisQuote!!, 0.0)
        // Takes the newest of the three timestamps.
        assertEquals(jetzt - 100 * tag, sturm.letzteUebungMs)
        // A hazard with no runs gets null, not 0.0.
        assertNull(s.proGefahr.single { it.typ == GefahrTyp.HOCHWASSER }.nachweisQuote)
    }

    @Test
    fun trendVergleichtDieJuengstenDreiMitAllenFrueheren() {
        val zeiten = listOf(100L, 200L, 300L, 60L, 60L, 60L)
        // Newest three average 60, the earlier three average (100 + 200 + 300) / 3 = 200, so 60 −
        // 200 = −140. In the second call only 300 is earlier, so 60 − 300 = −240.
        assertEquals(-140L, berechne(zeiten.map { e(GefahrTyp.HOCHWASSER, it) }, emptySet()).trendSekunden)
        assertEquals(-240L, berechne(listOf(300L, 60L, 60L, 60L).map { e(GefahrTyp.HOCHWASSER, it) }, emptySet()).trendSekunden)
    }

    @Test
    fun bruchstellenNachDringlichkeitHoechstensFuenf() {
        val historie = listOf(
            e(GefahrTyp.STURM, 500, zeit = jetzt - 101 * tag),
            e(GefahrTyp.STURM, 500, zeit = jetzt - 100 * tag - 1),
            e(GefahrTyp.STURM, 200, plausibel = true, quiz = true, zeit = jetzt - 100 * tag),
            // Aufgaben-Nachweis: unklare „Fotos“ zählen hier nicht
            e(GefahrTyp.HAUSBRAND, 10, zeit = jetzt - tag),
            e(GefahrTyp.HAUSBRAND, 10, zeit = jetzt - tag),
        )
        val b = berechne(historie, setOf(GefahrTyp.STURM, GefahrTyp.HITZEWELLE, GefahrTyp.HAUSBRAND, GefahrTyp.GEWITTER)).bruchstellen
        // Never-practised hazards come first, in the order shown. STURM follows three times: last
        // run 100 days ago, average 400 s, and no plausible photo proof. HAUSBRAND's two
        // implausible runs produce no entry.
        assertEquals(
            listOf(
                Bruchstelle.Art.NIE_GEUEBT to GefahrTyp.HITZEWELLE,
                Bruchstelle.Art.NIE_GEUEBT to GefahrTyp.GEWITTER,
                Bruchstelle.Art.AUFFRISCHUNG to GefahrTyp.STURM,
                Bruchstelle.Art.LANGSAM to GefahrTyp.STURM,
                Bruchstelle.Art.NACHWEIS_UNKLAR to GefahrTyp.STURM,
            ),
            b.map { it.art to it.gefahr },
        )
        assertEquals("Sturm/Orkan/Tornado: seit 100 Tagen nicht geübt", b[2].text)
        // 400 s is 6.67 minutes, shown truncated as 6.
        assertEquals("Sturm/Orkan/Tornado: im Schnitt 6 Minuten bis zur Reaktion", b[3].text)
        // ohne Übungen bleibt nur „nicht gelernt“, für Selbst-Training mit eigener Empfehlung
        val leer = berechne(emptyList(), emptySet()).bruchstellen
        // With nothing learned the list is filled with NICHT_GELERNT entries and cut off at five.
        assertEquals(List(5) { Bruchstelle.Art.NICHT_GELERNT }, leer.map { it.art })
        val geuebt = GefahrTyp.entries.filter { !it.archiviert && it != GefahrTyp.TERROR }
        // Every non-archived hazard except TERROR was practised plausibly a day ago, so TERROR is
        // the only weak spot left.
        val terror = berechne(geuebt.map { e(it, 10, plausibel = true, zeit = jetzt - tag) }, geuebt.toSet()).bruchstellen.single()
        assertEquals(GefahrTyp.TERROR, terror.gefahr)
        assertEquals(true, "selbst" in terror.empfehlung)
    }
}
