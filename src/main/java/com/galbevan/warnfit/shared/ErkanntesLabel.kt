package com.galbevan.warnfit.shared

/** Ein erkanntes Label mit Konfidenz. */
data class ErkanntesLabel(
    val text: String,
    val confidence: Float
)
