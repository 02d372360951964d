/*
 * Exposes UebungViewModel.abbrechen as a file-private () -> Unit that passes each call through.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Bricht die Übung ab. */
private class AbbrechenAktion4(private val viewModel: UebungViewModel) : () -> Unit {
    override fun invoke() = viewModel.abbrechen()
}
