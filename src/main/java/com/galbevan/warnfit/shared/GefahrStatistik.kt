package com.galbevan.warnfit.shared

/** Lernfortschritt einer Gefahr. */
data class GefahrStatistik(
    val typ: GefahrTyp,
    val gelernt: Boolean,
    val anzahl: Int,
    val bestzeitSekunden: Long?,
    val durchschnittSekunden: Long?,
    val letzteUebungMs: Long?,
    /** Nachweis-Quiz-Quote, null wenn keine vorliegt. */
    val nachweisQuote: Double?,
    /** Anzahl der Übungsfotos dieser Gefahr. */
    val fotoAnzahl: Int,
)
