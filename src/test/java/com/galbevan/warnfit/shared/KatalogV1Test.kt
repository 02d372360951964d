/*
 * Checks the static content catalogue. Every GefahrTyp has one entry in KatalogV1, in enum order,
 * with a complete core reaction, practice warning, quizzes and source IDs, and every cited source
 * ID resolves through QuellenV1. Further tests cover how aufStufe swaps in level-2 content and how
 * FundstellenV1 resolves keys of the form "TYP · Teil".
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class KatalogV1Test {

    /**
     * A question needs at least two options, a correct index inside them and a non-blank
     * explanation; the message names the entry and question text.
     */
    private fun fragenGueltig(ort: String, fragen: List<QuizFrage>) = fragen.forEach {
        assertTrue("$ort: ${it.frage}", it.optionen.size >= 2 && it.richtigIndex in it.optionen.indices && it.erklaerung.isNotBlank())
    }

    private fun kernreaktionGueltig(ort: String, k: Kernreaktion) {
        assertTrue(ort, k.anweisung.isNotBlank() && k.wennDannIchForm.isNotBlank() && k.niemalsRegeln.isNotEmpty() && k.quellenIds.isNotEmpty())
        // The when covers both proof kinds. An in-app task needs at least two steps with no
        // duplicates; a photo proof needs a subject description and at least one ML label.
        when (val n = k.nachweis) {
            is Nachweis.InAppAufgabe -> assertTrue(ort, n.schritteInRichtigerReihenfolge.size >= 2 && n.schritteInRichtigerReihenfolge.toSet().size == n.schritteInRichtigerReihenfolge.size)
            is Nachweis.Serienbild -> assertTrue(ort, n.motivBeschreibung.isNotBlank() && n.mlZielLabels.isNotEmpty())
        }
    }

    /**
     * A practice warning needs "Übung" in its source, the place marker in its place template, and
     * at least one step.
     */
    private fun warnungGueltig(ort: String, w: Uebungswarnung) =
        assertTrue(ort, "Übung" in w.quelle && Uebungswarnung.ORT_MARKER in w.ortPlatzhalter && w.handlungsSchritte.isNotEmpty())

    @Test
    fun jederEintragIstVollstaendigUndBelegt() {
        // Comparing key lists demands both completeness and the enum's order in the map.
        assertEquals(GefahrTyp.entries.toList(), KatalogV1.eintraege.keys.toList())
        val zitiert = mutableListOf<String>()
        for ((typ, e) in KatalogV1.eintraege) {
            // eintrag must return the very instance stored in the map.
            assertSame(e, KatalogV1.eintrag(typ))
            assertEquals(typ, e.typ)
            kernreaktionGueltig("$typ", e.kernreaktion)
            warnungGueltig("$typ", e.uebungswarnung)
            assertTrue("$typ", e.quizFragen.size >= 2 && e.entwarnung.isNotBlank() && e.quellenIds.isNotEmpty())
            fragenGueltig("$typ", e.quizFragen + e.nachweisQuiz)
            // The proof quiz comes from NachweisQuizV1, has exactly two questions, and none of its
            // question texts may reappear in the learning quiz.
            assertEquals(NachweisQuizV1.fragenJeGefahr.getValue(typ), e.nachweisQuiz)
            assertEquals(2, e.nachweisQuiz.size)
            assertTrue("$typ: Lern-Quiz kopiert das Nachweis-Quiz", e.quizFragen.none { f -> e.nachweisQuiz.any { it.frage == f.frage } })
            // IDs from all parts, including level 2, are collected for one lookup after the loop.
            zitiert += e.quellenIds + e.kernreaktion.quellenIds + (e.quizFragen + e.nachweisQuiz).flatMap { it.quellenIds }
            e.stufe2?.let { s ->
                kernreaktionGueltig("$typ/2", s.kernreaktion)
                warnungGueltig("$typ/2", s.uebungswarnung)
                fragenGueltig("$typ/2", s.quizFragen)
                zitiert += s.kernreaktion.quellenIds + s.quizFragen.flatMap { it.quellenIds }
            }
        }
        // toSet removes duplicates, so each unknown ID is reported once.
        val unbekannt = zitiert.toSet().filter { QuellenV1.fuer(it) == null }
        assertTrue("unbekannte Quellen: $unbekannt", unbekannt.isEmpty())
        // The catalogue must use both proof kinds at least once.
        val arten = KatalogV1.eintraege.values.map { it.kernreaktion.nachweis::class }.toSet()
        assertEquals(setOf(Nachweis.InAppAufgabe::class, Nachweis.Serienbild::class), arten)
    }

    @Test
    fun stufeZweiErsetztDenAktivenInhalt() {
        val sturm = KatalogV1.eintrag(GefahrTyp.STURM)
        val s2 = sturm.stufe2!!
        // Level 2 replaces the five active fields with those of stufe2 and keeps the proof quiz.
        val eskaliert = sturm.aufStufe(2)
        assertEquals(listOf(s2.kernreaktion, s2.uebungswarnung, s2.quizFragen, s2.entwarnung, s2.titel),
            listOf(eskaliert.kernreaktion, eskaliert.uebungswarnung, eskaliert.quizFragen, eskaliert.entwarnung, eskaliert.stufenTitel))
        assertEquals(sturm.nachweisQuiz, eskaliert.nachweisQuiz)
        // Level 3 yields the same as level 2. Level 1 returns the entry itself, and so does level
        // 2 for HAUSBRAND.
        assertEquals(eskaliert, eskaliert.aufStufe(3))
        assertSame(sturm, sturm.aufStufe(1))
        val hausbrand = KatalogV1.eintrag(GefahrTyp.HAUSBRAND)
        assertSame(hausbrand, hausbrand.aufStufe(2))
    }

    @Test
    fun fundstellenNurMitBenannterStelleUndAufgeloesterQuelle() {
        val gas = FundstellenV1.fuer("GASGERUCH · Kernreaktion")
        // Results keep their order; a Fundstelle may lack a named stelle, as the second one does.
        assertEquals(listOf(Fundstelle("DVGW Gasgeruch", "Sechs Verhaltensregeln"), Fundstelle("BBK Explosion")), gas)
        assertEquals("Vollzug der §§ 62 bis 68 TrinkwV", FundstellenV1.fuer("TRINKWASSER · Nachweisquiz 1 · Erklärung")[1].stelle)
        // For the level-2 key, exactly one result names a stelle.
        assertNotNull(FundstellenV1.fuer("HOCHWASSER · Stufe2 · Kernreaktion").single { it.stelle != null })
        // ohne benannte Stelle: leer, die Anzeige fällt auf die Quellen-IDs zurück
        assertTrue(FundstellenV1.fuer("STURM · Kernreaktion").isEmpty())
        assertTrue(FundstellenV1.fuer("unbekannt").isEmpty())
        // Collects the places for five standard parts of every hazard; more than 20 must exist and
        // each must resolve to a known source.
        val alle = KatalogV1.eintraege.keys.flatMap { t ->
            listOf("Kernreaktion", "Quiz 1 · Erklärung", "Quiz 2 · Erklärung", "Nachweisquiz 1 · Erklärung", "Nachweisquiz 2 · Erklärung")
                .flatMap { FundstellenV1.fuer("${t.name} · $it") }
        }
        assertTrue(alle.size > 20 && alle.all { QuellenV1.fuer(it.quelleId) != null })
    }
}
