package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Meldet dem ViewModel, ob die Quizfrage richtig beantwortet wurde. */
private class QuizFrageBeantwortetAktion(private val viewModel: UebungViewModel) : (Boolean) -> Unit {
    /**
     * Forwards the answer result as given; no check happens here.
     */
    override fun invoke(richtig: Boolean) = viewModel.beantworteQuizFrage(richtig)
}
