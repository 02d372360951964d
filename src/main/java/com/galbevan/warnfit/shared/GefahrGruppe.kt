/*
 * Fixed set of hazard groups, each with a German display name; nurSelbstTraining defaults to false
 * and is set to true only on the last two constants.
 */
package com.galbevan.warnfit.shared

/**
 * Gruppierung der Gefahren. Dazu die Sonderkategorien [nurSelbstTraining].
 */
enum class GefahrGruppe(val anzeigename: String, val nurSelbstTraining: Boolean = false) {
    STURM_GEWITTER("Gefahren durch Sturm & Gewitter"),
    WINTER("Wintergefahren"),
    WASSER("Gefahren durch Wassermassen"),
    HITZE_LUFT("Gefahren durch Hitze & Luftverschmutzung"),
    BRAND_GEFAHRSTOFFE("Gefahren durch Brand & Gefahrstoffe"),
    VERSORGUNG("Gefahren durch Versorgungsausfälle"),
    EVAKUIERUNG("Notwendigkeit einer Evakuierung"),

    // Sonderkategorien: nur für das Selbst-Training
    SICHERHEITSLAGEN("Sicherheitslagen", nurSelbstTraining = true),
    /**
     * Declared after the seven regular groups, so ordinal order places both self-training
     * categories last.
     */
    INFORMATION("Informationen in Krisenlagen", nurSelbstTraining = true),
}
