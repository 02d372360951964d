package com.galbevan.warnfit.shared

/** Belegnachweis, auf den sich ein Satz stützt. */
data class Fundstelle(
    val quelleId: String,
    val stelle: String? = null,
)
