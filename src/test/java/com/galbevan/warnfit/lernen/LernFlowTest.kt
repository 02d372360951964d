/*
 * Walks the learning flow for GASGERUCH through its Compose screens in a tall test window: the
 * lesson with expandable sources, the if-then plan, the quiz and the finish screen. The expected
 * texts come from KatalogV1 and FundstellenV1, so the test follows changes to the catalogue. At
 * the end it waits until the repository holds the hazard as learned and the saved plan. It then
 * checks that Fertig calls the close callback and clears the view model's phase.
 */
package com.galbevan.warnfit.lernen

import android.app.Application
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.FundstellenV1
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LernFlowTest {
    @get:Rule val rule = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repo = LernstandRepository(app)

    @Before
    fun leeren() = runBlocking { repo.loescheAlleDaten() }

    /**
     * Matches only clickable nodes whose text equals the argument, which tells buttons apart from
     * labels with the same words.
     */
    private fun knopf(text: String) = rule.onNode(hasText(text) and hasClickAction())

    @Test
    fun lektionPlanQuizFertig() {
        val typ = GefahrTyp.GASGERUCH
        val eintrag = KatalogV1.eintrag(typ)
        val vm = LernViewModel(app).apply { starteLernen(typ) }
        var geschlossen = false
        rule.setContent { LernFlow(vm) { geschlossen = true } }

        rule.onNodeWithText("Lernen: ${typ.anzeigename}").assertExists()
        rule.onNodeWithText(eintrag.kernreaktion.anweisung).assertExists()
        // Die Quellenzeile der Kernreaktion klappt ihre Fundstellen mit Stelle auf.
        val fundstellen = FundstellenV1.fuer("GASGERUCH · Kernreaktion")
        knopf("▸ Quellen: " + fundstellen.joinToString(" · ") { it.quelleId }).performClick()
        // At least one source must carry a location, otherwise first throws.
        val mitStelle = fundstellen.first { it.stelle != null }
        rule.onNodeWithText("• ${mitStelle.quelleId} — ${mitStelle.stelle}").assertExists()
        knopf("Gelesen — weiter zum Wenn-Dann-Plan").performClick()

        val plan = "Wenn es nach Gas riecht, dann Fenster auf und raus."
        // Clearing the field shows that the save button is disabled for an empty sentence.
        rule.onNode(hasText("Ihr Satz") and hasSetTextAction()).performTextClearance()
        knopf("Plan speichern und zum Quiz").assertIsNotEnabled()
        rule.onNode(hasText("Ihr Satz") and hasSetTextAction()).performTextInput(plan)
        knopf("Plan speichern und zum Quiz").performClick()

        // Die erste Frage falsch, alle übrigen richtig.
        eintrag.quizFragen.forEachIndexed { i, frage ->
            rule.onNodeWithText("Quiz ${i + 1} von ${eintrag.quizFragen.size}").assertExists()
            // Any index other than richtigIndex is a wrong answer. Question 1 therefore counts as
            // wrong, and the summary expects size − 1 correct answers, for example 4 of 5.
            val wahl = if (i == 0) frage.optionen.indices.first { it != frage.richtigIndex } else frage.richtigIndex
            knopf(frage.optionen[wahl]).performClick()
            rule.onNodeWithText(if (i == 0) "Nicht ganz." else "Richtig ✓").assertExists()
            knopf(if (i + 1 < eintrag.quizFragen.size) "Nächste Frage" else "Abschließen").performClick()
        }
        rule.onNodeWithText("Gelernt ✓").assertExists()
        rule.onNodeWithText(
            "${typ.anzeigename}: ${eintrag.quizFragen.size - 1} von ${eintrag.quizFragen.size} Quizfragen richtig.",
            substring = true,
        ).assertExists()
        // Saving runs asynchronously, so the store is polled for up to 5 s.
        rule.waitUntil(5_000) {
            runBlocking { typ in repo.gelernteGefahren.first() && repo.wennDannPlan(typ).first() == plan }
        }

        knopf("Fertig").performClick()
        assertTrue(geschlossen)
        assertNull(vm.phase)
    }
}
