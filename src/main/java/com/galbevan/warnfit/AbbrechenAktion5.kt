/*
 * Packages the view model's abbrechen into a private function object that forwards every call.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.uebung.UebungViewModel

/** Bricht die Übung ab. */
private class AbbrechenAktion5(private val viewModel: UebungViewModel) : () -> Unit {
    override fun invoke() = viewModel.abbrechen()
}
