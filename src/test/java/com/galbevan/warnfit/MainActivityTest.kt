/*
 * Robolectric UI tests that launch MainActivity through ActivityScenario and drive its Compose
 * screens, finding nodes by visible text combined with semantics actions. One ErsatzServerProzess
 * is shared by the whole class, and before each test the app is pointed at it while local data,
 * the test WorkManager and AlarmSteuerung are reset. Each test that creates a server account uses
 * its own e-mail address. Helpers seed state directly through LernstandRepository, KontoDienst and
 * RanglisteDienst before launch. Tests then poll repository flows, WorkManager or raw HTTP answers
 * through a wait that idles the main looper.
 */
package com.galbevan.warnfit

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.galbevan.warnfit.daten.ErsatzServerProzess
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.KontoErgebnis
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.RanglisteDienst
import com.galbevan.warnfit.planer.AlarmSteuerung
import com.galbevan.warnfit.planer.PlanerKonstanten
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Die Abläufe, die MainActivity verbindet, vom Start der Activity an; Konten gegen den Ersatzserver. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MainActivityTest {

    companion object {
        /**
         * Created once in starte and closed in halteAn, so every test in the class talks to the
         * same server instance; touching it before starte ran throws because it is lateinit.
         */
        private lateinit var server: ErsatzServerProzess

        @BeforeClass @JvmStatic fun starte() { server = ErsatzServerProzess(kontingent = 0) }

        @AfterClass @JvmStatic fun halteAn() = server.close()

        /**
         * Used both for direct registration in angemeldet and typed into the onboarding form,
         * whose label asks for at least 10 characters; this value has 15, so it passes that limit.
         */
        private const val PASSWORT = "Blauer-Kran-47!"
    }

    /**
     * The rule hosts no content of its own; ActivityScenario starts the activity and the rule only
     * attaches to the composition that activity sets.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Reads and writes go through this repository on the application context, both to seed state
     * before launch and to check what the app saved.
     */
    private val repo = LernstandRepository(context)

    @Before
    fun vorbereiten() = runBlocking {
        // Runs before the data wipe below, so every later call in the test already uses this
        // server.
        server.zeigeDarauf()
        // Robolectric führt den InitializationProvider aus dem Manifest nicht aus.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Clears whatever an earlier test stored locally, so each test starts from first-launch
        // state unless it seeds data itself.
        repo.loescheAlleDaten()
        AlarmSteuerung.zuruecksetzen()
    }

    /**
     * Pairs with the initialisation in vorbereiten, which sets up a fresh test WorkManager before
     * the next test.
     */
    @After
    fun aufraeumen() = WorkManagerTestInitHelper.closeWorkDatabase()

    private fun starteApp(intent: Intent = Intent(context, MainActivity::class.java)) =
        ActivityScenario.launch<MainActivity>(intent)

    /**
     * hasClickAction keeps plain labels with the same text from matching, and onNode fails if zero
     * or several nodes match.
     */
    private fun knopf(text: String) = rule.onNode(hasText(text) and hasClickAction())
    /**
     * Matches the editable field whose merged label carries this text, not a separate caption.
     */
    private fun feld(label: String) = rule.onNode(hasText(label) and hasSetTextAction())
    // Saves started from viewModelScope finish only when the main looper runs.
    private fun warte(bedingung: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); bedingung() }
    /**
     * Waits for text to appear, with the same 10-second limit as warte; on timeout waitUntil
     * throws and the test fails.
     */
    private fun warteAuf(text: String) = warte { zeigt(text) }
    /**
     * Lets a suspend check, such as reading a repository flow, serve as the condition of the
     * non-suspending waitUntil.
     */
    private fun warteBis(bedingung: suspend () -> Boolean) = warte { runBlocking { bedingung() } }
    /**
     * onAllNodes with substring matching returns zero or many nodes without failing, so zeigt also
     * works for checking that text is absent.
     */
    private fun zeigt(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** Zustimmung und Onboarding liegen schon hinter der Nutzerin. */
    private fun eingerichtet() = runBlocking { repo.setzeAgbZugestimmt(); repo.setzeOnboardingFertig() }

    /** Ein Konto auf dem Ersatzserver, angemeldet in der App; der Hinweis „Übungen laufen“ ist bestätigt. */
    private fun angemeldet(email: String, ort: String? = null): String = runBlocking {
        // The account is created on the server and then stored locally, so the app starts already
        // signed in. The cast throws if registration fails.
        eingerichtet()
        val konto = KontoDienst.registriere(email, PASSWORT, "Tester") as KontoErgebnis.Erfolg
        repo.speichereKonto(konto.token, email, "Tester")
        // The location and postal code are written both locally and to the server, so either side
        // can be checked.
        if (ort != null) { repo.speichereOrt(ort, "56130"); KontoDienst.speichereOrt(konto.token, ort, "56130") }
        repo.bestaetigeStatus()
        // The token is returned so tests can query the server for this account.
        konto.token
    }

    /**
     * Only type and timestamp vary. The score, flags, empty list and first Bewertung entry are
     * fixed for every seeded result.
     */
    private fun ergebnis(typ: GefahrTyp, zeitpunktMs: Long) =
        UebungsErgebnis(typ, 90, Ttca.Bewertung.entries.first(), true, false, emptyList(), zeitpunktMs = zeitpunktMs)

    /** Öffnet im Gefahrenmenü die Gruppe von [typ] und tippt auf dessen Knopf [aktion]. */
    private fun imGefahrenmenue(typ: GefahrTyp, aktion: String) {
        knopf("Gefahren kennenlernen & den Umgang mit ihnen realitätsnah üben!").performClick()
        rule.onNode(hasText(typ.gruppe.anzeigename) and hasClickAction()).performClick()
        // The button is picked by position: the index of typ among the group's non-archived
        // catalogue entries, in key order. For example, if typ is the second of three, index is 1
        // and the second button labelled aktion is tapped. A type missing from the list gives -1,
        // and the lookup then fails.
        val index = KatalogV1.eintraege.keys.filter { it.gruppe == typ.gruppe && !it.archiviert }.indexOf(typ)
        rule.onAllNodes(hasText(aktion) and hasClickAction())[index].performClick()
    }

    /**
     * Puts the same extras a planned alarm carries, with the alarm time set to now.
     */
    private fun uebungsAuftrag(typ: GefahrTyp) = Intent(context, MainActivity::class.java)
        .putExtra(PlanerKonstanten.EXTRA_GEFAHR, typ.name)
        .putExtra(PlanerKonstanten.EXTRA_ALARM_MS, System.currentTimeMillis())

    /**
     * get() blocks on the future. singleOrNull returns null both when no work is enqueued and when
     * more than one is.
     */
    private fun geplant(): WorkInfo? = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWork(PlanerKonstanten.ARBEIT_NAME).get().singleOrNull { it.state == WorkInfo.State.ENQUEUED }

    /** Zahl der Forschungsmeldungen, die der Server zum Konto hält (ein Löschen ohne Zeitpunkte). */
    private fun forschungAufServer(token: String): Int {
        // An empty list of timestamps deletes nothing, and the answer still reports the stored
        // count.
        val verb = URL("${server.adresse}/v1/forschung/loeschen").openConnection() as HttpURLConnection
        verb.requestMethod = "POST"
        verb.doOutput = true
        verb.setRequestProperty("Authorization", "Bearer $token")
        verb.outputStream.use { it.write("""{"zeitpunkte":[]}""".toByteArray()) }
        val antwort = verb.inputStream.bufferedReader().readText()
        // Reads the number after "gespeichert" from the JSON text; if the field is missing, the !!
        // throws, and an HTTP error status already throws when the body is read.
        return Regex(""""gespeichert"\s*:\s*(\d+)""").find(antwort)!!.groupValues[1].toInt()
    }

    @Test
    fun ersterStartVonDerZustimmungBisZurStartseiteMitKontoUndWarnlage() {
        starteApp().use {
            warteAuf("Gelesen und zugestimmt")
            // Scrolls the single scrollable node far past its end before the agreement button is
            // clicked; onNode fails if more than one scrollable node exists.
            rule.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 100_000f) }
            knopf("Gelesen und zugestimmt").performClick()
            warteAuf("Training verstehen")
            knopf("Training verstehen").performClick()
            feld("Nutzername (sichtbar in Wellen-Wettstreiten)").performTextInput("Neuling")
            feld("E-Mail").performTextInput("neu@example.org")
            feld("Passwort (mind. 10 Zeichen)").performTextInput(PASSWORT)
            knopf("Konto anlegen").performClick()
            warteAuf("Wo wohnen Sie?")
            feld("Stadt / Gemeinde").performTextInput("Bad Ems")
            feld("Postleitzahl").performTextInput("56130")
            knopf("Weiter").performClick()
            warteAuf("So werden Sie gewarnt")
            // The token comes from what onboarding stored locally; !! fails the test if no account
            // was saved.
            val token = runBlocking { repo.konto.first() }!!.token
            // Der Ort liegt auch auf dem Server: die Rangliste der Stadt ordnet ihn zu.
            assertEquals("Bad Ems", runBlocking { RanglisteDienst.hole(token, "stadt") }?.gebiet)
            // Mit angemeldetem Konto meldet sich einmal der Hinweis „Übungen laufen“.
            warteAuf("Übungen laufen")
            knopf("Verstanden").performClick()
            // Waits until the confirmation is persisted before moving on, since the hint is meant
            // to appear only once.
            warteBis { repo.statusBestaetigt.first() }
            knopf("Erste Gefahr lernen").performClick()
            knopf("WarnFit öffnen").performClick()
            warteAuf("🚨 Aktuelle Warnung für Ihren Standort")
            assertTrue(zeigt("neu@example.org"))
            // After confirmation, the home screen no longer shows the hint.
            assertTrue(!zeigt("Übungen laufen"))
        }
    }

    @Test
    fun lerntEineGefahrAusDemGefahrenmenue() {
        eingerichtet()
        val typ = GefahrTyp.GASGERUCH
        starteApp().use {
            warteAuf("EINSTELLUNGEN")
            imGefahrenmenue(typ, "Lernen")
            knopf("Gelesen — weiter zum Wenn-Dann-Plan").performClick()
            rule.onNode(hasText("Ihr Satz") and hasSetTextAction()).performTextInput("Wenn es nach Gas riecht, dann raus.")
            knopf("Plan speichern und zum Quiz").performClick()
            // Answers each question with its correct option. With three questions, i = 0 and 1
            // press "Nächste Frage" and i = 2 presses "Abschließen".
            KatalogV1.eintrag(typ).quizFragen.forEachIndexed { i, frage ->
                knopf(frage.optionen[frage.richtigIndex]).performClick()
                knopf(if (i + 1 < KatalogV1.eintrag(typ).quizFragen.size) "Nächste Frage" else "Abschließen").performClick()
            }
            knopf("Fertig").performClick()
            warteBis { typ in repo.gelernteGefahren.first() }
            // Waits for the home screen's progress text, after the repository already lists the
            // type as learned.
            warteAuf("1 von ")
        }
    }

    @Test
    fun uebtEineGelernteGefahrBisZumGespeichertenErgebnis() {
        eingerichtet()
        val typ = GefahrTyp.HOCHWASSER
        // Seeded as learned before launch, so the home screen starts at "1 von".
        runBlocking { repo.markiereGelernt(typ) }
        starteApp().use {
            warteAuf("1 von ")
            imGefahrenmenue(typ, "Üben")
            // Eine selbst gestartete Übung lässt sich nicht „unterwegs“ verschieben.
            assertTrue(!zeigt("Bin unterwegs"))
            knopf("Reaktion ausgeführt – Nachweis wählen").performClick()
            rule.onNode(hasText("🧠 Wissensfrage", substring = true) and hasClickAction()).performClick()
            val fragen = KatalogV1.eintrag(typ).nachweisQuiz
            fragen.forEachIndexed { i, frage ->
                knopf(frage.optionen[frage.richtigIndex]).performClick()
                knopf(if (i + 1 < fragen.size) "Nächste Frage" else "Abschließen").performClick()
            }
            knopf("Fertig").performClick()
            // Exactly one history entry must exist, for this type and with quiz proof;
            // singleOrNull yields null for zero or several entries.
            warteBis { repo.historie.first().singleOrNull()?.let { it.gefahr == typ && it.nachweisPerQuiz } == true }
            warteAuf("1 Übungen ausgewertet")
        }
    }

    @Test
    fun uebungsauftragOeffnetDieUebungNurEinmal() {
        eingerichtet()
        starteApp(uebungsAuftrag(GefahrTyp.HOCHWASSER)).use { szenario ->
            warteAuf("Reaktion ausgeführt – Nachweis wählen")
            // The activity marks the order as handled as soon as it processes the intent.
            assertTrue(AlarmSteuerung.hatReagiert())
            knopf("Übung abbrechen").performClick()
            warteAuf("EINSTELLUNGEN")
            // Nach einer Drehung startet derselbe Auftrag nicht noch einmal.
            szenario.recreate()
            warteAuf("EINSTELLUNGEN")
            // "EINSTELLUNGEN" is already shown, so that wait returns at once. The pause and idle
            // give a wrongly restarted exercise time to appear before its absence is checked.
            Thread.sleep(500)
            rule.waitForIdle()
            assertTrue(!zeigt("Reaktion ausgeführt"))
        }
    }

    @Test
    fun probeAuftragZeigtSeinenDialog() {
        eingerichtet()
        starteApp(Intent(context, MainActivity::class.java).putExtra(PlanerKonstanten.EXTRA_PROBE, true)).use {
            warteAuf("Probe angekommen")
            assertTrue(AlarmSteuerung.hatReagiert())
            knopf("OK").performClick()
            warte { !zeigt("Probe angekommen") }
        }
    }

    @Test
    fun unterbrocheneUebungWirdFortgesetztOderVerworfen() {
        eingerichtet()
        // Seeds an exercise that was left open one minute ago, so the launch offers to continue or
        // discard it.
        runBlocking { repo.merkeOffeneUebung(GefahrTyp.HOCHWASSER, System.currentTimeMillis() - 60_000, false) }
        starteApp().use {
            warteAuf("Übung unterbrochen")
            knopf("Weiter").performClick()
            warteAuf("Reaktion ausgeführt – Nachweis wählen")
        }
        // No reset runs between the two launches in this test, so the second one sees only the
        // newly seeded open exercise.
        runBlocking { repo.merkeOffeneUebung(GefahrTyp.STURM, System.currentTimeMillis() - 60_000, false) }
        starteApp().use {
            warteAuf("„${GefahrTyp.STURM.anzeigename}“ wurde unterbrochen")
            knopf("Verwerfen").performClick()
            warteBis { repo.offeneUebung.first() == null }
            assertTrue(zeigt("EINSTELLUNGEN") && !zeigt("Reaktion ausgeführt"))
        }
    }

    @Test
    fun abmeldenUndAllesLoeschen() {
        val token = angemeldet("ab@example.org")
        starteApp().use {
            warteAuf("ab@example.org")
            knopf("Ihr Konto").performClick()
            knopf("Abmelden").performClick()
            warteBis { repo.konto.first() == null }
            // After logout the server reports the old token as invalid.
            assertEquals(KontoDienst.Lebenszeichen.UNGUELTIG, runBlocking { KontoDienst.lebenszeichen(token) })
            // Abmelden führt zurück ins Onboarding.
            warteAuf("Training verstehen")
        }
        angemeldet("weg@example.org")
        runBlocking { repo.markiereGelernt(GefahrTyp.STURM) }
        starteApp().use {
            warteAuf("weg@example.org")
            knopf("Ihr Konto").performClick()
            knopf("Konto löschen").performClick()
            knopf("Endgültig löschen").performClick()
            // The cleared agreement flag marks that local deletion has finished; the account,
            // learned types and server login are checked after it.
            warteBis { !repo.agbZugestimmt.first() }
            assertTrue(runBlocking { repo.konto.first() == null && repo.gelernteGefahren.first().isEmpty() })
            assertTrue(runBlocking { KontoDienst.meldeAn("weg@example.org", PASSWORT) } is KontoErgebnis.Fehler)
            warteAuf("Gelesen und zugestimmt")
        }
    }

    @Test
    fun forschungAnSendetDieHistorieAusZiehtSieZurueck() {
        val token = angemeldet("forscht@example.org")
        runBlocking { repo.speichereErgebnis(ergebnis(GefahrTyp.STURM, 1_000)) }
        starteApp().use {
            warteAuf("forscht@example.org")
            knopf("Ihr Konto").performClick()
            // The only toggle on the account screen turns research sharing on; the server then
            // holds the single seeded result, and turning it off brings the count back to 0.
            rule.onNode(isToggleable()).performClick()
            warte { forschungAufServer(token) == 1 }
            rule.onNode(isToggleable()).performClick()
            warte { forschungAufServer(token) == 0 }
            assertTrue(runBlocking { !repo.forschungAktiv.first() })
        }
    }

    @Test
    fun planerAenderungReihtDenJobEin() {
        eingerichtet()
        starteApp().use {
            warteAuf("EINSTELLUNGEN")
            knopf("Überraschungsübungen").performClick()
            // The first toggle on the planner screen activates it; the test waits until the
            // setting is saved and the work is enqueued.
            rule.onAllNodes(isToggleable()).onFirst().performClick()
            warteBis { repo.planerEinstellungen.first().aktiv }
            warte { geplant() != null }
            // Das Ende unter den Start gezogen: gespeichert wird das angezeigte Fenster.
            val ende = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[1]
            ende.performTouchInput { down(center); moveTo(centerLeft) }
            ende.performTouchInput { up() }
            warteAuf("Zeitfenster: 00:00 – 01:00")
            // The saved window must match the displayed 00:00 – 01:00, that is start minute 0 and
            // end minute 60.
            warteBis { repo.planerEinstellungen.first().let { it.startMinute == 0 && it.endeMinute == 60 } }
        }
    }

    @Test
    fun loeschenInDerStatistikErreichtAuchDieRangliste() {
        val token = angemeldet("rang@example.org")
        runBlocking {
            repo.speichereErgebnis(ergebnis(GefahrTyp.STURM, 1_000))
            repo.speichereErgebnis(ergebnis(GefahrTyp.HOCHWASSER, 2_000))
            // The ranking is fed on the server before launch, so a later drop in the count can
            // only come from the deletion in the app.
            RanglisteDienst.melde(token, 100, 2)
        }
        starteApp().use {
            warteAuf("Mein Reaktionsprofil")
            knopf("Mein Reaktionsprofil").performClick()
            knopf("Alle 2 Übungen anzeigen").performScrollTo().performClick()
            // Removes the first entry in the list; the dialog button "Löschen" confirms it.
            rule.onAllNodes(hasText("Entfernen") and hasClickAction()).onFirst().performScrollTo().performClick()
            knopf("Löschen").performClick()
            warteBis { repo.historie.first().size == 1 }
            warte {
                // The account's own entry in the "bund" ranking must fall to 1 exercise; single
                // fails if this account appears zero times or more than once.
                runBlocking { RanglisteDienst.hole(token, "bund") }!!.eintraege.single { it.dasBinIch }.uebungen == 1
            }
        }
    }

    @Test
    fun zurueckSchliesstErstDieInnersteEbene() {
        angemeldet("zurueck@example.org")
        starteApp().use { szenario ->
            warteAuf("zurueck@example.org")
            knopf("Ihr Konto").performClick()
            knopf("Quellen & Zahlen (APA-Zitate)").performScrollTo().performClick()
            warteAuf("Quellenverzeichnis")
            // Triggers the back dispatcher on the activity's thread, as a system back press would.
            val zurueck = { szenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            zurueck()
            warteAuf("Rechtliches & Quellen")
            assertTrue(!zeigt("Quellenverzeichnis"))
            zurueck()
            warteAuf("EINSTELLUNGEN")
            zurueck()
            // Ganz außen verlässt Zurück die App.
            szenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
