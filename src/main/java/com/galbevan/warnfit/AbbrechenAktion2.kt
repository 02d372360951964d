/*
 * Wraps UebungViewModel.abbrechen as a file-private () -> Unit that forwards every invocation.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Bricht die Übung ab. */
private class AbbrechenAktion2(private val viewModel: UebungViewModel) : () -> Unit {
    override fun invoke() = viewModel.abbrechen()
}
