/*
 * Turns the gap between alarm and proof timestamps into whole seconds and maps it to a rating
 * tier; bewertung chains sekunden into Bewertung.fuer.
 */
package com.galbevan.warnfit.shared

/** Bewertet die Zeit zwischen Alarm und Nachweis. */
object Ttca {

    fun sekunden(alarmZeitpunktMs: Long, nachweisZeitpunktMs: Long): Long =
        ((nachweisZeitpunktMs - alarmZeitpunktMs) / 1000L).coerceAtLeast(0L)

    enum class Bewertung(val maxSekunden: Long, val anzeigename: String) {
        BLITZSCHNELL(2 * 60, "Blitzschnell"),
        SICHER(5 * 60, "Sicher"),
        GESCHAFFT(15 * 60, "Geschafft"),
        AUSBAUFAEHIG(Long.MAX_VALUE, "Ausbaufähig");

        companion object {
            /** Aufschlag bei Nachweis per Quiz. */
            const val QUIZ_AUFSCHLAG_SEKUNDEN = 60L

            fun fuer(sekunden: Long, nachweisPerQuiz: Boolean = false): Bewertung {
                val gesamt = sekunden + if (nachweisPerQuiz) QUIZ_AUFSCHLAG_SEKUNDEN else 0L
                // Picks the first tier in declaration order, e.g. 250 s plus 60 quiz seconds gives
                // 310, over 300, so GESCHAFFT.
                return entries.first { gesamt <= it.maxSekunden }
            }
        }
    }

    /**
     * Never adds the quiz surcharge.
     */
    fun bewertung(alarmZeitpunktMs: Long, nachweisZeitpunktMs: Long): Bewertung =
        Bewertung.fuer(sekunden(alarmZeitpunktMs, nachweisZeitpunktMs))
}
