/*
 * Bundles a plausibility verdict, an optional matching label and the top labels.
 */
package com.galbevan.warnfit.shared

data class PruefErgebnis(
    val plausibel: Boolean,
    val trefferLabel: String?,
    val topLabels: List<ErkanntesLabel>,
)
