package com.galbevan.warnfit.shared

/** Der Inhalt einer Stufe mit Quiz-Fragen. */
data class Eskalationsstufe(
    val titel: String,
    val kernreaktion: Kernreaktion,
    val uebungswarnung: Uebungswarnung,
    val quizFragen: List<QuizFrage>,
    val entwarnung: String
)
