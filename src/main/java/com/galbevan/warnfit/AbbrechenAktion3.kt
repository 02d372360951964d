/*
 * Turns the view model's abbrechen call into a private function object that callers invoke
 * directly.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Bricht die Übung ab. */
private class AbbrechenAktion3(private val viewModel: UebungViewModel) : () -> Unit {
    override fun invoke() = viewModel.abbrechen()
}
