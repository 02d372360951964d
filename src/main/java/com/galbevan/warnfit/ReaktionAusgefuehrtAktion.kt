package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Meldet dem ViewModel, dass die Reaktion ausgeführt wurde. */
private class ReaktionAusgefuehrtAktion(private val viewModel: UebungViewModel) : () -> Unit {
    /**
     * Function object, usable wherever a () -> Unit callback is expected.
     */
    override fun invoke() = viewModel.bestaetige()
}
