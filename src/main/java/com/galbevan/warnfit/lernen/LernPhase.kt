/*
 * Models the learning steps for one hazard entry; each step carries that entry.
 */
package com.galbevan.warnfit.lernen

import com.galbevan.warnfit.shared.GefahrEintrag

/**
 * Abschnitt des Lernablaufs zu einem Gefahreneintrag.
 */
interface LernPhase {

    data class Fertig(val eintrag: GefahrEintrag, val richtigeAntworten: Int) : LernPhase

    data class Lektion(val eintrag: GefahrEintrag) : LernPhase

    /**
     * Quiz tracks a question position and a correct-answer count, and Fertig carries such a count
     * on.
     */
    data class Quiz(val eintrag: GefahrEintrag, val frageIndex: Int, val richtigeAntworten: Int) : LernPhase

    data class WennDann(val eintrag: GefahrEintrag) : LernPhase
}
