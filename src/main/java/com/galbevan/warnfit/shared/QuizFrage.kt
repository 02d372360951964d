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
) {
    companion object {
        /** Legt eine [QuizFrage] unter den Namen an, mit denen [NachweisQuizV1] seine Fragen schreibt. */
        operator fun invoke(prompt: String, options: List<String>, answerIndex: Int, explanation: String, quellen: List<String>) =
            QuizFrage(frage = prompt, optionen = options, richtigIndex = answerIndex, erklaerung = explanation, quellenIds = quellen)
    }
}
