package com.galbevan.warnfit.shared

/**
 * Vollständiger Inhalt einer Gefahrenlage.
 *
 * [quellenIds] verweist auf die Quellen des Moduls.
 */
data class GefahrEintrag(
    val typ: GefahrTyp,
    val kernreaktion: Kernreaktion,
    val uebungswarnung: Uebungswarnung,
    val quizFragen: List<QuizFrage>,
    val entwarnung: String,
    /** Ergänzende Eskalationsstufe. Ohne sie bleibt der Eintrag einstufig. */
    val stufe2: Eskalationsstufe? = null,
    val stufenTitel: String? = null,
    val quellenIds: List<String> = emptyList(),
    /** Nachweis-Quiz dieser Gefahrenlage. */
    val nachweisQuiz: List<QuizFrage> = emptyList(),
) {
    /**
     * Aktiven Inhalt auf [stufe] setzen: Stufe 2 ersetzt Text, Quiz und Entwarnung.
     * Ohne Eskalationsstufe: eintrag unverändert.
     */
    fun aufStufe(stufe: Int): GefahrEintrag = stufe2
        ?.takeIf { stufe >= 2 }
        ?.let {
            // The copy keeps typ, quellenIds, nachweisQuiz and stufe2, so escalating it again
            // gives the same result. Any stufe of 2 or more counts as 2; below 2 returns this
            // unchanged.
            copy(
                kernreaktion = it.kernreaktion,
                uebungswarnung = it.uebungswarnung,
                quizFragen = it.quizFragen,
                entwarnung = it.entwarnung,
                stufenTitel = it.titel
            )
        } ?: this
}
