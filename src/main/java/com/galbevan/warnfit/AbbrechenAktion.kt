/*
 * Adapts UebungViewModel.abbrechen into a private, no-argument function object that forwards every
 * call.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Bricht die Übung ab. */
private class AbbrechenAktion(private val viewModel: UebungViewModel) : () -> Unit {
    override fun invoke() = viewModel.abbrechen()
}
