/*
 * Renders StatistikScreen under Robolectric with a fixed six-run history and the Statistik
 * computed from it. One test reads the key figures and deletes a run through its confirmation
 * dialog, checking the timestamp handed to the callback. The other registers two accounts in the
 * same town against an ErsatzServerProzess. It then sets a nickname with validation, views the
 * town and state rankings, and leaves the rankings. The server is created once for the class,
 * closed after all tests, and pointed to before each test.
 */
package com.galbevan.warnfit.statistik

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.galbevan.warnfit.daten.ErsatzServerProzess
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.KontoErgebnis
import com.galbevan.warnfit.daten.RanglisteDienst
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.Rangliste
import com.galbevan.warnfit.shared.Statistik
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The 2000dp-tall screen lets most assertions find their text without scrolling; only the history
 * list below needs performScrollTo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StatistikScreenTest {

    companion object {
        private lateinit var server: ErsatzServerProzess

        @BeforeClass @JvmStatic fun starte() { server = ErsatzServerProzess(kontingent = 0) }

        @AfterClass @JvmStatic fun halteAn() = server.close()
    }

    @get:Rule val rule = createComposeRule()

    @Before fun zeigeAufServer() = server.zeigeDarauf()

    private val tag = 24 * 60 * 60 * 1000L
    /**
     * A fixed epoch millisecond start keeps every day offset and timestamp deterministic.
     */
    private val start = 1_750_000_000_000L

    /** Drei Sturm-Übungen, dann drei schnellere beim Hochwasser. */
    private val historie = listOf(
        GefahrTyp.STURM to 100L, GefahrTyp.STURM to 200L, GefahrTyp.STURM to 300L,
        GefahrTyp.HOCHWASSER to 60L, GefahrTyp.HOCHWASSER to 60L, GefahrTyp.HOCHWASSER to 60L,
    ).mapIndexed { i, (typ, s) ->
        val bewertung = if (s <= 120) Ttca.Bewertung.BLITZSCHNELL else Ttca.Bewertung.SICHER
        // Runs are one day apart and all plausible. The rating follows the non-quiz threshold, so
        // BLITZSCHNELL at up to 120 s, otherwise SICHER.
        UebungsErgebnis(typ, s, bewertung, true, false, emptyList(), zeitpunktMs = start + i * tag)
    }
    /**
     * "Now" is day 7, one day after the newest run on day 5.
     */
    private val statistik = Statistik.berechne(
        historie, setOf(GefahrTyp.STURM, GefahrTyp.HOCHWASSER), start + 7 * tag,
    ) { e -> e.zeitpunktMs.takeIf { it > 0L } }

    /**
     * Requiring a click action keeps a plain label with the same text from being matched.
     */
    private fun knopf(text: String) = rule.onNode(hasText(text) and hasClickAction())
    /**
     * Ranking data arrives asynchronously, so this polls for up to 10 s for any node containing
     * the text.
     */
    private fun warteAuf(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun kennzahlenAusDemVerlaufUndEntfernenEinerUebung() {
        val entfernt = mutableListOf<Long>()
        rule.setContent {
            // A null token makes the screen show the sign-in notice for rankings. The last
            // callback collects removed timestamps.
            StatistikScreen(statistik, null, historie, null, true, {}, {}, {}, {}, { entfernt += it })
        }
        // Schnitt (600 + 180) / 6 = 130 s; jüngste drei (60) gegen die früheren (200): 140 s schneller.
        listOf(
            "2:10", "140 s schneller", "2/${statistik.gefahrenGesamt}",
            "1:40 (erste)", "1:00 (letzte)", "3× geübt · Bestzeit 1:40 · Schnitt 3:20",
            "Für die Ranglisten brauchen Sie ein angemeldetes Konto.",
        ).forEach { rule.onNodeWithText(it).assertExists() }
        // The total count of runs.
        rule.onNodeWithText("6").assertExists()

        // Der Verlauf liegt unterhalb des Bildschirms.
        knopf("Alle 6 Übungen anzeigen").performScrollTo().performClick()
        // Index 0 is the topmost Entfernen. The click only opens a dialog; the callback fires
        // after confirming.
        rule.onAllNodes(hasText("Entfernen") and hasClickAction())[0].performScrollTo().performClick()
        rule.onNodeWithText("Übung entfernen?").assertExists()
        knopf("Löschen").performClick()
        // Der Verlauf steht neueste zuerst.
        assertEquals(listOf(start + 5 * tag), entfernt)
    }

    @Test
    fun ranglisteMitSpitznameAnzeigeUndAustritt() {
        // A rival in the same town and postal code reports 500 points and 9 runs. The own account
        // is registered with an empty nickname, so the screen first asks for one. Each cast fails
        // the test if registration does not succeed.
        val token = runBlocking {
            val rivalin = (KontoDienst.registriere("rivalin@example.org", "x", "Rivalin") as KontoErgebnis.Erfolg).token
            KontoDienst.speichereOrt(rivalin, "Lahnstein", "56112")
            RanglisteDienst.melde(rivalin, 500, 9)
            val ich = (KontoDienst.registriere("ich@example.org", "x", "") as KontoErgebnis.Erfolg).token
            KontoDienst.speichereOrt(ich, "Lahnstein", "56112")
            ich
        }
        // Compose state, so the callbacks' changes recompose the screen.
        var nutzername by mutableStateOf<String?>(null)
        var teilnehmend by mutableStateOf(true)
        rule.setContent {
            StatistikScreen(
                statistik, token, historie, nutzername, teilnehmend,
                { name -> runBlocking { KontoDienst.setzeNutzername(token, name) }; nutzername = name },
                { teilnehmend = true },
                { runBlocking { RanglisteDienst.austragen(token) }; teilnehmend = false },
                {},
            )
        }
        val feld = rule.onNode(hasText("Nutzername") and hasSetTextAction())
        // " x " trims to a single character and is rejected; "  Kranich " is saved trimmed.
        feld.performTextInput(" x ")
        knopf("Weiter").performClick()
        rule.onNodeWithText("Bitte 2 bis 20 Zeichen.").assertExists()
        feld.performTextClearance()
        feld.performTextInput("  Kranich ")
        knopf("Weiter").performClick()
        assertEquals("Kranich", nutzername)

        warteAuf("Lahnstein · 2 Teilnehmende")
        // Own points come from the same history the screen was given.
        val punkte = Rangliste.gesamt(historie)
        rule.onNodeWithText("Kranich (Sie)").assertExists()
        rule.onNodeWithText("$punkte P · 6 Üb.").assertExists()
        rule.onNodeWithText("Rivalin").assertExists()
        rule.onNodeWithText("500 P · 9 Üb.").assertExists()

        // Switching scope lists the same two participants under the state.
        knopf("Bundesland").performClick()
        warteAuf("Rheinland-Pfalz · 2 Teilnehmende")

        // Leaving calls austragen on the server and flips teilnehmend. A fresh fetch afterwards
        // must then contain only the rival.
        knopf("Ranglisten verlassen (Meldung löschen)").performClick()
        rule.onNodeWithText("Sie nehmen nicht an den Ranglisten teil.").assertExists()
        val liste = runBlocking { RanglisteDienst.hole(token, "stadt") }!!
        assertEquals(listOf("Rivalin"), liste.eintraege.map { it.spitzname })
    }
}
