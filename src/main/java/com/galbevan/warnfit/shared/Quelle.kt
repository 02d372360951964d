package com.galbevan.warnfit.shared

/**
 * Eine referenzierte Quelle mit vollständigem Zitat und optionaler URL.
 */
data class Quelle(
    val id: String,
    val vollzitat: String,
    val url: String? = null,
) {
    /** Kurzform: [id] mit Leerzeichen statt Unterstrichen. */
    val kurz: String get() = id.replace('_', ' ')
}
