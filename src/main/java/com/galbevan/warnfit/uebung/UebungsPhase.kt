/*
 * Models an exercise run as a closed set of phase states, so a when over UebungsPhase must handle
 * every case; the warning, proof and feedback phases each carry the GefahrEintrag they concern.
 */
package com.galbevan.warnfit.uebung

import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.PruefErgebnis
import com.galbevan.warnfit.shared.UebungsErgebnis

/**
 * Phasen eines Übungsdurchlaufs.
 */
sealed interface UebungsPhase {
    data object Start : UebungsPhase

    data class Warnung(
        val eintrag: GefahrEintrag,
        val alarmMs: Long,
        val ausUeberraschung: Boolean = false,
    ) : UebungsPhase

    data class Nachweis(
        val eintrag: GefahrEintrag,
        val alarmMs: Long,
    ) : UebungsPhase

    /**
     * pruef is nullable, so feedback can be shown without a check result.
     */
    data class Feedback(
        val eintrag: GefahrEintrag,
        val ergebnis: UebungsErgebnis,
        val pruef: PruefErgebnis?,
        val speicherProblem: Boolean = false,
    ) : UebungsPhase
}
