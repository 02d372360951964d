package com.galbevan.warnfit.shared

/**
 * Value holder: equality and copy() cover every field, including the option list.
 */
data class QuizFrage(
    val frage: String,
    val optionen: List<String>,
    val richtigIndex: Int,
    val erklaerung: String,
    /** IDs der zugehörigen [Quelle]n. */
    val quellenIds: List<String> = emptyList(),
)
