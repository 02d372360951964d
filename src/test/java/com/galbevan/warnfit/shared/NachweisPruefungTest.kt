/*
 * Tests NachweisPruefung.pruefe, which compares recognized image labels with target labels and
 * reports the best match, a plausibility flag and the top labels.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class NachweisPruefungTest {

    @Test
    fun konfidentesterPassenderTrefferAbSchwelleInBeidenRichtungen() {
        val erkannt = listOf(
            ErkanntesLabel("Door", 0.60f),
            ErkanntesLabel("Fire extinguisher", 0.90f),
            ErkanntesLabel("Plant", 0.95f),
        )
        // Matching ignores case and surrounding spaces and accepts containment in either
        // direction: "door handle" contains "Door", and "Fire extinguisher" contains
        // "extinguisher". The 0.90 match beats 0.60, while "Plant" at 0.95 matches nothing.
        val ergebnis = NachweisPruefung.pruefe(erkannt, setOf("door handle", " EXTINGUISHER "))
        assertEquals("Fire extinguisher", ergebnis.trefferLabel)
        assertEquals("Door", NachweisPruefung.pruefe(erkannt, setOf("Door handle")).trefferLabel)
    }

    @Test
    fun unterDerSchwelleKeinTrefferAberInDenTopLabels() {
        val erkannt = listOf(0.50f, 0.9f, 0.8f, 0.7f, 0.6f, 0.4f).mapIndexed { i, k -> ErkanntesLabel(if (i == 0) "Window" else "X$i", k) }
        val ergebnis = NachweisPruefung.pruefe(erkannt, setOf("Window"))
        assertFalse(ergebnis.plausibel)
        assertNull(ergebnis.trefferLabel)
        // Top labels are the five most confident, in descending order. Window at 0.50 is fifth and
        // 0.4 drops out, but 0.50 lies below the threshold, so there is no hit.
        assertEquals(listOf("X1", "X2", "X3", "X4", "Window"), ergebnis.topLabels.map { it.text })
        // genau auf der Schwelle zählt
        assertEquals("Window", NachweisPruefung.pruefe(listOf(ErkanntesLabel("Window", 0.55f)), setOf("window")).trefferLabel)
    }
}
