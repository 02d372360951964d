package com.galbevan.warnfit.shared

/**
 * Prüft, ob unter den erkannten Labels ([ErkanntesLabel]) mindestens eines das geforderte
 * Nachweis-Motiv bestätigt.
 *
 * Vergleich ist bewusst tolerant: ein erkanntes Label PASST, wenn es das Ziel-Label enthält oder
 * (umgekehrt) im Ziel-Label enthalten ist. Groß-/Kleinschreibung wird ignoriert. Nur Labels ab
 * [schwelle] Konfidenz zählen.
 */
object NachweisPruefung {

    /** Standard-Konfidenzschwelle für die Pass/Retry-Entscheidung. */
    const val STANDARD_SCHWELLE: Float = 0.55f

    /**
     * Prüft die Erkennung gegen eine Serienbild-Aufgabe.
     *
     * @param erkannt erkannte Labels (Reihenfolge egal; Konfidenz entscheidet)
     * @param zielLabels Labels aus [Nachweis.Serienbild.mlZielLabels] — mindestens eines muss passen
     * @param schwelle minimale Konfidenz, um als Treffer zu zählen
     */
    fun pruefe(
        erkannt: List<ErkanntesLabel>,
        zielLabels: Set<String>,
        schwelle: Float = STANDARD_SCHWELLE,
    ): PruefErgebnis {
        // Labels below the threshold are dropped first, and the most confident remaining label
        // that matches any target wins. Null means the check fails. The returned top five are
        // taken from all labels, including those below the threshold.
        val treffer = erkannt
            .filter { it.confidence >= schwelle }
            .sortedByDescending { it.confidence }
            .firstOrNull { e -> zielLabels.any { passt(e.text, it) } }
        // Ergebnis mit den fünf konfidentesten Erkennungen
        return PruefErgebnis(
            treffer != null,
            treffer?.text,
            erkannt.sortedByDescending { it.confidence }.take(5),
        )
    }

    /** Tolerante Wort-Zugehörigkeit (beide Richtungen, case-insensitive). */
    private fun passt(erkannt: String, ziel: String): Boolean {
        val e = erkannt.trim().lowercase()
        val z = ziel.trim().lowercase()
        // Substring in either direction: "Fire extinguisher" passes target "extinguisher", and
        // "door" passes target "Door handle".
        return e.contains(z) || z.contains(e)
    }
}
