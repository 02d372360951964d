/*
 * Renders QuellenverzeichnisScreen and checks every entry of QuellenV1.alle. Each must show its
 * short label, looked up by id through fuer, its full citation and its URL where one exists. It
 * also checks that the back button invokes the callback.
 */
package com.galbevan.warnfit.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.galbevan.warnfit.shared.QuellenV1
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuellenverzeichnisTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun verzeichnisZeigtJedeQuelleUndFuehrtZurueck() {
        var zurueck = false
        rule.setContent { QuellenverzeichnisScreen { zurueck = true } }
        // Jede ID des Registers steht mit ihrem Vollzitat und, falls vorhanden, ihrem Link da.
        QuellenV1.alle.forEach { q ->
            listOfNotNull(QuellenV1.fuer(q.id)!!.kurz, q.vollzitat, q.url).forEach {
                // The failure message is the missing text. onAllNodesWithText accepts a text shown
                // more than once, where a single-node lookup would fail.
                assertTrue(it, rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty())
            }
        }
        // Matching text together with a click action targets the back button itself.
        rule.onNode(hasText("‹ Zurück") and hasClickAction()).performClick()
        assertTrue(zurueck)
    }
}
