package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Meldet dem ViewModel, ob die Aufgabe gelöst wurde. */
private class AufgabeGeloestAktion(private val viewModel: UebungViewModel) : (Boolean) -> Unit {
    /**
     * Forwards the flag unchanged; true and false both reach the ViewModel.
     */
    override fun invoke(geloest: Boolean) = viewModel.schliesseAufgabeAb(geloest)
}
