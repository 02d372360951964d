package com.galbevan.warnfit.shared

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Läuft unter Robolectric: kotlin.random.Random fragt beim ersten Laden android.os.Build ab; in
 * einer reinen JVM-Klasse misslingt das und verdirbt die Klasse für spätere Robolectric-Tests.
 */
@RunWith(RobolectricTestRunner::class)
class UebungsplanTest {

    /** Zufall mit festen Werten, jeweils auf die Obergrenze des Aufrufs begrenzt. */
    private class FesterZufall(val long: Long = 0, val int: Int = 0, val bool: Boolean = false) : Random() {
        override fun nextBits(bitCount: Int) = 0
        override fun nextLong(until: Long) = minOf(long, until - 1)
        override fun nextInt(until: Int) = minOf(int, until - 1)
        override fun nextBoolean() = bool
    }

    private val fenster = PlanerEinstellungen(startMinute = 480, endeMinute = 1200, frequenz = UebungsFrequenz.ZWEI_PRO_MONAT)
    private val breiteMs = 90L * 60 * 60 * 1000 // 25 % von 15 Tagen
    private fun minuten(ms: Long) = ms / 60_000

    @Test
    fun naechsteVerzoegerungBleibtImFensterOderSpringtAufDessenBeginn() {
        // Mitte der Streuung (15 Tage, Sekunden abgeschnitten), Ziel 10:00 liegt im Fenster
        assertEquals(21_600L * 60_000, Uebungsplan.naechsteVerzoegerungMs(fenster, 600, FesterZufall(long = breiteMs + 59_999)))
        // Ziel 22:30 liegt nach dem Ende: über Mitternacht auf 8:00 + 10 Minuten Jitter am Folgetag
        assertEquals(21_600L + 90 + 490, minuten(Uebungsplan.naechsteVerzoegerungMs(fenster, 1350, FesterZufall(long = breiteMs, int = 10))))
        // Untergrenze −25 %: 270 h, Ziel 16:00 im Fenster
        assertEquals(16_200L, minuten(Uebungsplan.naechsteVerzoegerungMs(fenster, 600, FesterZufall(long = 0))))
        // Obergrenze +25 %: 450 h, Ziel 4:00 vor dem Start → auf 8:10 desselben Tages
        assertEquals(27_000L + 250, minuten(Uebungsplan.naechsteVerzoegerungMs(fenster, 600, FesterZufall(long = 2 * breiteMs, int = 10))))
    }

    @Test
    fun kurzeVerschiebungSchiebtInsFensterUndNutztDenRestAbDreissigMinuten() {
        fun kurz(jetzt: Int, min: Int, max: Int, z: FesterZufall) = minuten(Uebungsplan.kurzeVerschiebungMs(fenster, jetzt, min, max, z))
        // im Fenster: min + gezogene Minuten, die Obergrenze ist eingeschlossen
        assertEquals(15L, kurz(600, 5, 15, FesterZufall(int = 99)))
        // vor dem heutigen Start: auf den Start + Jitter
        assertEquals(90L, kurz(400, 5, 15, FesterZufall(int = 10)))
        // nach dem Ende, aber bis zum Ende bleiben 100 Minuten: zufällig zwischen 30 und 100
        assertEquals(30L, kurz(1100, 120, 240, FesterZufall(int = 0)))
        assertEquals(100L, kurz(1100, 120, 240, FesterZufall(int = 999)))
        // weniger als 30 Minuten bis zum Ende: Start des Folgetags + Jitter
        assertEquals(260L + 490, kurz(1180, 60, 60, FesterZufall(int = 10)))
        // über Mitternacht gezogen (Minute 50 < Start) zählt nicht als „vor dem heutigen Start“
        assertEquals(10L + 490, kurz(1430, 60, 60, FesterZufall(int = 10)))
    }

    @Test
    fun saisonGewichteAnDenMonatsgrenzen() {
        val erwartet = mapOf(
            GefahrTyp.HITZEWELLE to listOf(4 to 0, 5 to 3, 9 to 3, 10 to 0),
            GefahrTyp.SCHNEEFALL to listOf(3 to 3, 4 to 0, 10 to 0, 11 to 3),
            GefahrTyp.GLATTEIS to listOf(4 to 3, 5 to 0, 11 to 3),
            GefahrTyp.LAWINE to listOf(4 to 2, 5 to 0, 11 to 0, 12 to 2),
            GefahrTyp.HOCHWASSER to listOf(3 to 2, 4 to 1, 9 to 1, 12 to 2),
            GefahrTyp.STURM to listOf(3 to 3, 4 to 1, 10 to 3),
            GefahrTyp.TERROR to listOf(1 to 1, 7 to 1),
        )
        erwartet.forEach { (typ, faelle) ->
            faelle.forEach { (monat, gewicht) -> assertEquals("$typ/$monat", gewicht, Uebungsplan.saisonGewicht(typ, monat)) }
        }
    }

    @Test
    fun waehleGefahrFiltertKandidatenUndGewichtetNachSaison() {
        // nur Selbst-Training oder archiviert: kein Kandidat
        assertNull(Uebungsplan.waehleGefahr(setOf(GefahrTyp.TERROR, GefahrTyp.DESINFORMATION, GefahrTyp.DROHNENANGRIFF)))
        // die zuletzt geübte wird gemieden, außer sie ist die einzige
        assertEquals(GefahrTyp.STURM, Uebungsplan.waehleGefahr(setOf(GefahrTyp.STURM, GefahrTyp.TERROR), GefahrTyp.STURM))
        listOf(0, 5).forEach {
            assertEquals(GefahrTyp.HOCHWASSER, Uebungsplan.waehleGefahr(setOf(GefahrTyp.STURM, GefahrTyp.HOCHWASSER), GefahrTyp.STURM, zufall = FesterZufall(int = it)))
            // Juli: Schnee hat Gewicht 0
            assertEquals(GefahrTyp.HITZEWELLE, Uebungsplan.waehleGefahr(setOf(GefahrTyp.SCHNEEFALL, GefahrTyp.HITZEWELLE), monat = 7, zufall = FesterZufall(int = it)))
        }
        // Januar: STURM ×3, HITZEWELLE ×0, HAUSBRAND ×2 → Plätze 0–2 Sturm, 3–4 Hausbrand
        val januar = setOf(GefahrTyp.STURM, GefahrTyp.HITZEWELLE, GefahrTyp.HAUSBRAND)
        assertEquals(GefahrTyp.STURM, Uebungsplan.waehleGefahr(januar, monat = 1, zufall = FesterZufall(int = 2)))
        assertEquals(GefahrTyp.HAUSBRAND, Uebungsplan.waehleGefahr(januar, monat = 1, zufall = FesterZufall(int = 3)))
        // alles saisonal ausgeschlossen: gleichverteilt über den Pool
        val juli = setOf(GefahrTyp.SCHNEEFALL, GefahrTyp.GLATTEIS)
        assertEquals(GefahrTyp.SCHNEEFALL, Uebungsplan.waehleGefahr(juli, monat = 7, zufall = FesterZufall(int = 0)))
        assertEquals(GefahrTyp.GLATTEIS, Uebungsplan.waehleGefahr(juli, monat = 7, zufall = FesterZufall(int = 1)))
    }

    @Test
    fun waehleStufeErstNachDerErstenUebungUndNurMitStufeZwei() {
        val einstufig = KatalogV1.eintrag(GefahrTyp.HAUSBRAND)
        val zweistufig = KatalogV1.eintrag(GefahrTyp.STURM)
        assertEquals(1, Uebungsplan.waehleStufe(einstufig, 5, FesterZufall(bool = true)))
        assertEquals(1, Uebungsplan.waehleStufe(zweistufig, 0, FesterZufall(bool = true)))
        assertEquals(2, Uebungsplan.waehleStufe(zweistufig, 1, FesterZufall(bool = true)))
        assertEquals(1, Uebungsplan.waehleStufe(zweistufig, 1, FesterZufall(bool = false)))
    }
}
