package com.galbevan.warnfit.shared

/** Eine Bruchstelle mit Diagnose. */
data class Bruchstelle(
    val art: Art,
    val gefahr: GefahrTyp?,
    val text: String,
    val empfehlung: String
) {
    /**
     * Each Bruchstelle has exactly one Art, while gefahr may be null.
     */
    enum class Art {
        /** Nicht gelernt. */
        NICHT_GELERNT,
        /** Gelernt, aber nie geübt. */
        NIE_GEUEBT,
        /** Auffrischung nötig. */
        AUFFRISCHUNG,
        /** Geübt, aber langsam. */
        LANGSAM,
        /** Nachweis unklar. */
        NACHWEIS_UNKLAR,
    }
}
