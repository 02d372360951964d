/*
 * Drives complete drills under Robolectric through the real screens and UebungViewModel. Drill
 * reproduces MainActivity's phase switch, so model.phase decides which screen is shown. Each test
 * wipes the LernstandRepository, starts a drill whose alarm lies in the past and clicks through by
 * button labels. It then reads the stored result back through its own repository and checks
 * plausibility, the quiz flag, the rating and cloud feedback. token and cloudStatus are Compose
 * state read by the camera branch, so a test can change them between drills.
 */
package com.galbevan.warnfit.uebung

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.daten.ErsatzServerProzess
import com.galbevan.warnfit.daten.KontingentDienst
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.KontoErgebnis
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Drills durch die echten Screens und das echte [UebungViewModel], verbunden wie in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class UebungViewModelTest {
    @get:Rule val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The repository is built on the same Application as the model, and the tests read what the
     * model saved through it.
     */
    private val repo = LernstandRepository(app)
    private val model = UebungViewModel(app)
    private var token: String? by mutableStateOf(null)
    private var cloudStatus by mutableStateOf(CloudStatus.AUS)

    // Eine Gefahr mit Sortier-Aufgabe und eine mit Foto-Nachweis und Quiz.
    private val aufgabeTyp = GefahrTyp.entries.first { KatalogV1.eintrag(it).kernreaktion.nachweis is Nachweis.InAppAufgabe }
    /**
     * Needs photo-series proof and at least two quiz questions, the same condition Drill uses for
     * hatQuiz.
     */
    private val fotoTyp = GefahrTyp.entries.first {
        KatalogV1.eintrag(it).let { e -> e.kernreaktion.nachweis is Nachweis.Serienbild && e.nachweisQuiz.size >= 2 }
    }

    @Before
    fun aufbauen() {
        // Clearing before setContent means the history counts passed to gespeichert start from
        // zero in every test.
        runBlocking { repo.loescheAlleDaten() }
        compose.setContent { Drill() }
    }

    /** Der Zweig `when (model.phase)` aus MainActivity. */
    @Composable
    private fun Drill() {
        // Branch order matters. An in-app task always wins. The choice screen appears only with a
        // quiz and no choice made yet. Anything else, including FOTO chosen or too few questions,
        // falls through to the camera.
        when (val current = model.phase) {
            is UebungsPhase.Start -> Text("Startseite")
            is UebungsPhase.Warnung -> WarnungScreen(current.eintrag, model::bestaetige, model::abbrechen, null)
            is UebungsPhase.Nachweis -> {
                val hatQuiz = current.eintrag.nachweisQuiz.size >= 2
                if (current.eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe) {
                    AufgabenScreen(current.eintrag, model::schliesseAufgabeAb, model::abbrechen)
                } else if (hatQuiz && model.nachweisWahl == null) {
                    NachweisWahlScreen(current.eintrag, { model.waehleNachweis(NachweisWeg.FOTO) },
                        { model.waehleNachweis(NachweisWeg.QUIZ) }, model::abbrechen, null)
                } else if (hatQuiz && model.nachweisWahl == NachweisWeg.QUIZ) {
                    NachweisQuizScreen(current.eintrag, model.quizFrageIndex, model::beantworteQuizFrage)
                } else {
                    // The callback forwards plausible and feedback from the cloud answer, both
                    // null when there is none.
                    KameraScreen(current.eintrag, token, cloudStatus, {}, { ergebnis, lokal, antwort, offline ->
                        model.schliesseAb(ergebnis, lokal, antwort?.plausibel, antwort?.feedback, offline)
                    }, model::zurueckZurWahl)
                }
            }
            is UebungsPhase.Feedback -> FeedbackScreen(current.eintrag, current.ergebnis, current.pruef,
                model::fertig, current.speicherProblem)
        }
    }

    /** Wartet, bis [bedingung] gilt; der Hauptlooper arbeitet derweil (Speichern, Netz). */
    private fun warteBis(bedingung: () -> Boolean) =
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); bedingung() }

    /** Klickt den Knopf mit [text], in einer scrollenden Spalte erst dorthin gescrollt. */
    private fun klick(text: String) = compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()

    /** Startet einen Drill, dessen Alarm [vorSekunden] zurückliegt, und bestätigt die Reaktion. */
    private fun starte(typ: GefahrTyp, knopf: String, vorSekunden: Long = 90) {
        // The alarm is set vorSekunden in the past, so the measured reaction time is about that
        // many seconds.
        compose.runOnIdle { model.starteUebung(typ, 0, System.currentTimeMillis() - vorSekunden * 1000) }
        klick(knopf)
    }

    /** Wartet auf das Feedback, kehrt zum Start zurück und gibt das zuletzt gespeicherte Ergebnis. */
    private fun gespeichert(anzahl: Int): UebungsErgebnis {
        // Waiting for both the history size and the cleared open exercise ensures the save has
        // finished before reading.
        warteBis { runBlocking { repo.historie.first().size == anzahl && repo.offeneUebung.first() == null } }
        klick("Fertig")
        compose.onNodeWithText("Startseite").assertExists()
        return runBlocking { repo.historie.first() }.last()
    }

    @Test
    fun sortierAufgabeZaehltNurInRichtigerReihenfolgeMitZeitbewertung() {
        val schritte = (KatalogV1.eintrag(aufgabeTyp).kernreaktion.nachweis as Nachweis.InAppAufgabe).schritteInRichtigerReihenfolge
        starte(aufgabeTyp, "Reaktion ausgeführt – Aufgabe lösen")
        schritte.forEach(::klick)
        klick("Übung beenden")
        val richtig = gespeichert(1)
        assertTrue(richtig.nachweisPlausibel)
        assertFalse(richtig.nachweisPerQuiz)
        // 90 s ohne Quiz-Aufschlag: blitzschnell.
        assertEquals(Ttca.Bewertung.BLITZSCHNELL, richtig.bewertung)
        // The range allows for time that passes while the test clicks through.
        assertTrue(richtig.ttcaSekunden in 90..100)

        starte(aufgabeTyp, "Reaktion ausgeführt – Aufgabe lösen", vorSekunden = 400)
        // Reversed order makes the proof implausible. 400 s is rated GESCHAFFT (301–900), so the
        // rating does not depend on plausibility.
        schritte.reversed().forEach(::klick)
        klick("Übung beenden")
        val falsch = gespeichert(2)
        assertFalse(falsch.nachweisPlausibel)
        assertEquals(Ttca.Bewertung.GESCHAFFT, falsch.bewertung)
    }

    @Test
    fun quizZaehltNurMitAllenAntwortenRichtigUndMitAufschlag() {
        val fragen = KatalogV1.eintrag(fotoTyp).nachweisQuiz
        // Questions before richtigBis get the right option. The others get the next option,
        // wrapping to 0 when the right one is last. The last question's button is "Abschließen"
        // instead of "Nächste Frage".
        fun beantworte(richtigBis: Int) = fragen.forEachIndexed { i, f ->
            klick(f.optionen[if (i < richtigBis) f.richtigIndex else (f.richtigIndex + 1) % f.optionen.size])
            klick(if (i + 1 < fragen.size) "Nächste Frage" else "Abschließen")
        }
        starte(fotoTyp, "Reaktion ausgeführt – Nachweis wählen")
        klick("🧠 Wissensfrage")
        beantworte(fragen.size)
        val beide = gespeichert(1)
        assertTrue(beide.nachweisPlausibel && beide.nachweisPerQuiz)
        // 90 s + 60 s Quiz-Aufschlag = 150 s: nicht mehr blitzschnell, sondern sicher.
        assertEquals(Ttca.Bewertung.SICHER, beide.bewertung)

        starte(fotoTyp, "Reaktion ausgeführt – Nachweis wählen")
        klick("🧠 Wissensfrage")
        beantworte(fragen.size - 1)
        // One wrong answer out of all questions is enough to make the proof implausible.
        assertFalse(gespeichert(2).nachweisPlausibel)
    }

    @Test
    fun fotoNachweisEntscheidetDieCloudNurMitEinwilligung() {
        // Camera permission is granted so KameraScreen can capture. The ImageCapture in this build
        // returns a generated grey JPEG unless warnfit.kamera.bild names a file.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // use closes the server when the block ends. kontingent = 5 is the value passed here.
        ErsatzServerProzess(kontingent = 5).use { server ->
            server.zeigeDarauf()
            val konto = runBlocking { KontoDienst.registriere("drill@example.org", "geheim-1", "Drill") }
            token = (konto as KontoErgebnis.Erfolg).token
            // Reads this account's consumed quota from the server.
            fun verbraucht() = runBlocking { KontingentDienst.hole(token!!)!!.verbraucht }

            // Mit Einwilligung: drei Aufnahmen, das letzte Foto geht an die Cloud, deren Urteil
            // gilt, obwohl das Gerät (ohne Labels) nichts erkennt.
            cloudStatus = CloudStatus.AKTIV
            starte(fotoTyp, "Reaktion ausgeführt – Nachweis wählen")
            klick("📷 Foto-Nachweis")
            klick("Foto aufnehmen")
            val mitCloud = gespeichert(1)
            assertTrue(mitCloud.nachweisPlausibel)
            assertTrue(mitCloud.cloudFeedback!!.startsWith("Das Foto ist lesbar"))
            assertFalse(mitCloud.cloudFehlgeschlagen || mitCloud.selbstBestaetigt)
            // One accepted upload consumed one unit.
            assertEquals(1, verbraucht())

            // Ohne Einwilligung: kein Upload, nur die Geräteprüfung.
            cloudStatus = CloudStatus.AUS
            starte(fotoTyp, "Reaktion ausgeführt – Nachweis wählen")
            klick("📷 Foto-Nachweis")
            klick("Foto aufnehmen")
            val ohneCloud = gespeichert(2)
            assertFalse(ohneCloud.nachweisPlausibel || ohneCloud.cloudFehlgeschlagen)
            assertNull(ohneCloud.cloudFeedback)
            // Still 1: without consent no upload happened.
            assertEquals(1, verbraucht())
        }
    }

    @Test
    fun abbruchSpeichertNichtsUndRaeumtDieOffeneUebungAuf() {
        starte(aufgabeTyp, "Reaktion ausgeführt – Aufgabe lösen")
        // Waiting until the open exercise is stored makes the later check prove that the abort
        // removed it, rather than that it was never written.
        warteBis { runBlocking { repo.offeneUebung.first() }?.typ == aufgabeTyp }
        klick("Abbrechen")
        compose.onNodeWithText("Startseite").assertExists()
        warteBis { runBlocking { repo.offeneUebung.first() } == null }
        assertTrue(runBlocking { repo.historie.first() }.isEmpty())
    }

    @Test
    fun unterbrocheneUebungWirdMitNeuerZeitmessungFortgesetzt() {
        // Records an interrupted exercise whose alarm is at 1,000 ms, with true as the third
        // argument.
        runBlocking { repo.merkeOffeneUebung(aufgabeTyp, 1_000L, true) }
        val vorher = System.currentTimeMillis()
        runBlocking { model.setzeFort(repo.offeneUebung.first()!!) }
        val warnung = model.phase as UebungsPhase.Warnung
        assertEquals(aufgabeTyp, warnung.eintrag.typ)
        // Resuming restarts timing: the new alarm is not earlier than before, not the stored 1,000
        // ms.
        assertTrue(warnung.ausUeberraschung && warnung.alarmMs >= vorher)
        // The repository must also hold the new alarm time before the drill continues.
        warteBis { runBlocking { repo.offeneUebung.first() }?.alarmMs == warnung.alarmMs }
        klick("Reaktion ausgeführt – Aufgabe lösen")
        compose.onNodeWithText("Übung beenden").assertExists()
    }
}
