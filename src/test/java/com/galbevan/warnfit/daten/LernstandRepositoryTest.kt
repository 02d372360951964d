/*
 * Checks that LernstandRepository reads back what it writes to the app's preferences DataStore,
 * and what it returns for an empty or damaged store. The store lives for the whole process, so
 * each test first wipes it with loescheAlleDaten. Some tests write raw values straight into
 * context.dataStore under the repository's keys. This reaches states the setters don't produce,
 * such as a numeric frequency or a history that can't be parsed.
 */
package com.galbevan.warnfit.daten

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.TagebuchArt
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.shared.UebungsFrequenz
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LernstandRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repo = LernstandRepository(context)

    /**
     * Builds a fixed STURM result in which only the timestamp varies, so two results compare equal
     * exactly when their timestamps do.
     */
    private fun ergebnis(zeitpunktMs: Long) = UebungsErgebnis(
        GefahrTyp.STURM, 30, Ttca.Bewertung.BLITZSCHNELL, true, false, emptyList(), zeitpunktMs = zeitpunktMs,
    )

    // Der DataStore ist prozessweit und überlebt die einzelnen Tests.
    @Before
    fun leeren() = runBlocking { repo.loescheAlleDaten() }

    @Test
    fun leererSpeicherLiefertDieStandards() = runBlocking {
        // The ranking switch defaults to on and the other flags to off. Cloud consent starts as
        // NICHT_GEFRAGT rather than AUS.
        assertFalse(repo.agbZugestimmt.first())
        assertFalse(repo.onboardingFertig.first())
        assertTrue(repo.ranglisteAktiv.first())
        assertFalse(repo.forschungAktiv.first())
        assertEquals(CloudStatus.NICHT_GEFRAGT, repo.cloudStatus.first())
        assertEquals(PlanerEinstellungen(), repo.planerEinstellungen.first())
        assertNull(repo.konto.first())
        assertNull(repo.offeneUebung.first())
        assertNull(repo.wennDannPlan(GefahrTyp.STURM).first())
    }

    @Test
    fun kontoOrtUndEinwilligungenKommenZurueck() = runBlocking {
        // The location is stored apart from the account and survives the second speichereKonto,
        // just as the name does.
        repo.speichereKonto("tok", "a@b.de", "Anna")
        repo.speichereOrt("Köln", "50667")
        // Ohne Namen bleibt der gespeicherte Name stehen.
        repo.speichereKonto("tok2", "a@b.de")
        assertEquals(LernstandRepository.Konto("tok2", "a@b.de", "Köln", "50667", "Anna"), repo.konto.first())
        // A blank token makes konto read as null.
        repo.speichereKonto(" ", "a@b.de")
        assertNull(repo.konto.first())

        repo.setzeAgbZugestimmt()
        repo.setzeOnboardingFertig()
        repo.setzeForschungAktiv(true)
        assertTrue(repo.agbZugestimmt.first() && repo.onboardingFertig.first() && repo.forschungAktiv.first())
        // Consent maps true to AKTIV and false to AUS.
        repo.setzeCloudEinwilligung(true)
        assertEquals(CloudStatus.AKTIV, repo.cloudStatus.first())
        repo.setzeCloudEinwilligung(false)
        assertEquals(CloudStatus.AUS, repo.cloudStatus.first())
    }

    @Test
    fun planerUebungLernstandUndPlanKommenZurueck() = runBlocking {
        // The planner window is given in minutes: 9:00 is 540 and 18:00 is 1080.
        val e = PlanerEinstellungen(true, 9 * 60, 18 * 60, UebungsFrequenz.EINMAL_PRO_MONAT, false, false)
        repo.speicherePlanerEinstellungen(e)
        assertEquals(e, repo.planerEinstellungen.first())
        // Ältere Fassungen speicherten die Übungen pro Monat als Zahl.
        context.dataStore.edit { it[repo.planerFrequenzKey] = "3" }
        assertEquals(UebungsFrequenz.DREI_PRO_MONAT, repo.planerEinstellungen.first().frequenz)

        repo.merkeOffeneUebung(GefahrTyp.HOCHWASSER, 1234L, true)
        assertEquals(LernstandRepository.OffeneUebung(GefahrTyp.HOCHWASSER, 1234L, true), repo.offeneUebung.first())
        repo.loescheOffeneUebung()
        assertNull(repo.offeneUebung.first())

        // Learned hazards accumulate as a set.
        repo.markiereGelernt(GefahrTyp.STURM)
        repo.markiereGelernt(GefahrTyp.HITZEWELLE)
        assertEquals(setOf(GefahrTyp.STURM, GefahrTyp.HITZEWELLE), repo.gelernteGefahren.first())

        repo.speichereWennDannPlan(GefahrTyp.STURM, "Wenn Sturm, dann rein.")
        assertEquals("Wenn Sturm, dann rein.", repo.wennDannPlan(GefahrTyp.STURM).first())
    }

    @Test
    fun ranglistenSchalterWirdInBeideRichtungenGelesen() = runBlocking {
        repo.setzeRanglisteAktiv(false)
        assertFalse(repo.ranglisteAktiv.first())
        // Der zweite Leser desselben Schalters muss dasselbe sehen.
        assertFalse(RanglisteAusFlow(context.dataStore.data, repo).first())
        repo.setzeRanglisteAktiv(true)
        assertTrue(repo.ranglisteAktiv.first())
    }

    @Test
    fun unlesbareHistorieIstLeerUndWirdVorDemSchreibenGerettet() = runBlocking {
        // A history value that can't be parsed reads as an empty list. The next save writes the
        // new list and copies the old raw text to the uebungs_historie_rettung key.
        context.dataStore.edit { it[repo.historieKey] = "{kaputt" }
        assertEquals(emptyList<UebungsErgebnis>(), repo.historie.first())
        repo.speichereErgebnis(ergebnis(5_000L))
        assertEquals(listOf(ergebnis(5_000L)), repo.historie.first())
        assertEquals("{kaputt", context.dataStore.data.first()[stringPreferencesKey("uebungs_historie_rettung")])
    }

    @Test
    fun probeBereinigungLaeuftNurEinmal() = runBlocking {
        // Alarmzeit = Zeitpunkt - TTCA liegt kurz vor dem Probe-Vermerk.
        val jetzt = System.currentTimeMillis()
        repo.speichereErgebnis(ergebnis(jetzt))
        repo.protokolliere(TagebuchArt.PROBE)
        // The first call removes the result that lies before the PROBE entry and returns its
        // timestamp. The second call returns nothing and keeps the new result, even though the
        // same pattern recurs.
        assertEquals(listOf(jetzt), repo.bereinigeProbeUebungenEinmalig())
        assertEquals(emptyList<UebungsErgebnis>(), repo.historie.first())

        val spaeter = System.currentTimeMillis()
        repo.speichereErgebnis(ergebnis(spaeter))
        repo.protokolliere(TagebuchArt.PROBE)
        assertEquals(emptyList<Long>(), repo.bereinigeProbeUebungenEinmalig())
        assertEquals(listOf(ergebnis(spaeter)), repo.historie.first())
    }

    @Test
    fun abmeldenBehaeltDieHistorieLoeschenNicht() = runBlocking {
        repo.speichereKonto("tok", "a@b.de")
        repo.setzeOnboardingFertig()
        repo.speichereErgebnis(ergebnis(7_000L))
        // meldeAb clears the account and the onboarding flag but keeps the history.
        repo.meldeAb()
        assertNull(repo.konto.first())
        assertFalse(repo.onboardingFertig.first())
        assertEquals(1, repo.historie.first().size)

        repo.setzeAgbZugestimmt()
        repo.setzeRanglisteAktiv(false)
        // Wiping empties the whole store, so every flag reads its default again: the ranking
        // switch returns to true and the terms flag to false.
        repo.loescheAlleDaten()
        assertEquals(emptyList<UebungsErgebnis>(), repo.historie.first())
        assertFalse(repo.agbZugestimmt.first())
        assertTrue(repo.ranglisteAktiv.first())
        assertTrue(context.dataStore.data.first().asMap().isEmpty())
    }
}
