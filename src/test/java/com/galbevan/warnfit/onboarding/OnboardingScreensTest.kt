/*
 * Tests the terms consent screen and OnboardingFlow under Compose. The account calls go to a
 * substitute server that is started once for the class with a quota of zero. The onboarding
 * callbacks store the account and any non-blank location in LernstandRepository, record every
 * location passed in orte, and can be made to throw once through speichernScheitert. warteAuf
 * polls for up to 10 s because server replies arrive asynchronously.
 */
package com.galbevan.warnfit.onboarding

import android.content.Context
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.daten.ErsatzServerProzess
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.Passwortregeln
import com.galbevan.warnfit.shared.Rechtstext
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

/** AGB-Zustimmung und Onboarding, wie MainActivity sie zeigt; das Konto gegen den Ersatzserver. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class OnboardingScreensTest {

    companion object {
        private lateinit var server: ErsatzServerProzess

        @BeforeClass @JvmStatic fun starte() { server = ErsatzServerProzess(kontingent = 0) }

        @AfterClass @JvmStatic fun halteAn() = server.close()
    }

    @get:Rule val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repo = LernstandRepository(context)
    /**
     * Records every location callback, blank ones included, so the test can check exactly what was
     * passed.
     */
    private val orte = mutableListOf<Pair<String, String>>()
    private var fertig = false
    /**
     * When true, the next account save throws IOException and resets the flag, so the save fails
     * exactly once.
     */
    private var speichernScheitert = false

    @Before
    fun vorbereiten() = runBlocking {
        server.zeigeDarauf()
        repo.loescheAlleDaten()
    }

    private fun knopf(text: String) = rule.onNode(hasText(text) and hasClickAction())
    private fun feld(label: String) = rule.onNode(hasText(label) and hasSetTextAction())
    /**
     * Searches the merged tree by substring and becomes true once any node contains the text.
     */
    private fun warteAuf(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Die Rückrufe speichern wie die App: Konto in den Lernstand, einen nicht leeren Ort dazu. */
    private fun zeigeOnboarding() = rule.setContent {
        // The callbacks are positional, in this order: save the account, save the location,
        // finish.
        OnboardingFlow(
            { token, email, name -> if (speichernScheitert) { speichernScheitert = false; throw IOException("voll") }; repo.speichereKonto(token, email, name) },
            { _, ort, plz -> orte += ort to plz; if (ort.isNotBlank()) repo.speichereOrt(ort, plz) },
            { fertig = true },
        )
    }

    /**
     * Uses a small window, so the terms text has to be scrolled before consent unlocks.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun agbAusDemAssetErstNachDemLetztenAbsatzZustimmbar() {
        rule.setContent {
            val scope = rememberCoroutineScope()
            AgbZustimmungScreen({ scope.launch { repo.setzeAgbZugestimmt() } })
        }
        // The first paragraph parsed from the bundled HTML asset must be on screen, which shows
        // the screen renders that asset.
        val html = context.assets.open("rechtstexte/agb.html").bufferedReader().use { it.readText() }
        rule.onNodeWithText(Rechtstext.ausHtml(html).first().text).assertExists()
        rule.onNodeWithText("5. Haftungsausschluss").assertExists()
        knopf("Gelesen und zugestimmt").assertIsNotEnabled()

        // Scrolling by 100,000 px reaches the end in one step, and only then does the consent
        // button enable.
        rule.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 100_000f) }
        rule.onNodeWithText("Bis zum Ende gelesen ✓").assertExists()
        knopf("Gelesen und zugestimmt").assertIsEnabled().performClick()
        rule.waitUntil(5_000) { runBlocking { repo.agbZugestimmt.first() } }
    }

    @Test
    fun registriertNurMitGutemPasswortUndSpeichertDenOrt() {
        zeigeOnboarding()
        knopf("Training verstehen").performClick()
        feld("Nutzername (sichtbar in Wellen-Wettstreiten)").performTextInput("Neuling")
        // The padded address comes back trimmed in the stored account.
        feld("E-Mail").performTextInput(" neu@example.org ")
        // Sommer2024 meets the 10-character minimum but is flagged as a common password, so the
        // button stays disabled.
        feld("Passwort (mind. 10 Zeichen)").performTextInput("Sommer2024")
        knopf("Konto anlegen").assertIsNotEnabled()
        rule.onNodeWithText("Passwort: ${Passwortregeln.KURZREGEL}", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("kein häufiges Passwort", substring = true, useUnmergedTree = true).assertExists()

        feld("Passwort (mind. 10 Zeichen)").performTextClearance()
        feld("Passwort (mind. 10 Zeichen)").performTextInput("Blauer-Kran-47!")
        knopf("Konto anlegen").assertIsEnabled().performClick()
        warteAuf("Wo wohnen Sie?")
        rule.onNodeWithText("Ihr Konto ist angelegt", substring = true).assertExists()

        knopf("Weiter").assertIsNotEnabled()
        feld("Stadt / Gemeinde").performTextInput("Bad Ems")
        // The postcode is typed as 56-130, yet the callback and the store both receive 56130.
        feld("Postleitzahl").performTextInput("56-130")
        knopf("Weiter").performClick()
        warteAuf("So werden Sie gewarnt")
        val konto = runBlocking { repo.konto.first() }!!
        assertTrue(konto.token.isNotBlank())
        // Token, Adresse und Name kommen vom Server zurück.
        assertEquals(LernstandRepository.Konto(konto.token, "neu@example.org", "Bad Ems", "56130", "Neuling"), konto)
        assertEquals(listOf("Bad Ems" to "56130"), orte)

        knopf("Erste Gefahr lernen").performClick()
        knopf("WarnFit öffnen").performClick()
        assertTrue(fertig)
    }

    @Test
    fun anmeldungZeigtDieMeldungDesServersUndDenHinweisZumPasswort() {
        // The account already exists on the server before the screen opens, so only the login path
        // is exercised.
        runBlocking { KontoDienst.registriere("bo@example.org", "Blauer-Kran-47!", "Bo") }
        zeigeOnboarding()
        knopf("Training verstehen").performClick()
        knopf("Ich habe schon ein Konto — anmelden").performClick()
        feld("E-Mail").performTextInput("bo@example.org")
        feld("Passwort").performTextInput("falsch-geraten")
        knopf("Anmelden").performClick()
        warteAuf("E-Mail-Adresse oder Passwort ist falsch.")

        knopf("Passwort vergessen?").performClick()
        warteAuf("Falls ein Konto zu dieser Adresse existiert")

        feld("Passwort").performTextClearance()
        feld("Passwort").performTextInput("Blauer-Kran-47!")
        // Scheitert das Speichern, bleibt die Anmeldung stehen und lässt sich wiederholen.
        speichernScheitert = true
        knopf("Anmelden").performClick()
        // The flag is cleared inside the failing callback, so its reset shows that the save was
        // attempted.
        rule.waitUntil(10_000) { !speichernScheitert }
        rule.waitForIdle()
        rule.onNodeWithText("Wo wohnen Sie?").assertDoesNotExist()
        knopf("Anmelden").performClick()
        warteAuf("Wo wohnen Sie?")
        // Login, unlike registration, shows no account-created message.
        rule.onNodeWithText("Ihr Konto ist angelegt", substring = true).assertDoesNotExist()
        // Beim Anmelden kommt der Name aus dem Konto auf dem Server.
        assertEquals("Bo", runBlocking { repo.konto.first() }!!.nutzername)

        // Skipping still calls the location callback once, with an empty town and postcode, and
        // the blank town is not saved.
        knopf("Überspringen — Übungen bleiben allgemein").performClick()
        warteAuf("So werden Sie gewarnt")
        assertEquals(listOf("" to ""), orte)
    }
}
