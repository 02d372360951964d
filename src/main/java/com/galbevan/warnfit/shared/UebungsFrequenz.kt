package com.galbevan.warnfit.shared

/**
 * Wie oft die Übung geplant wird.
 */
enum class UebungsFrequenz(
    val anzeigename: String,
    /** Mittlerer Übungs-Abstand in Stunden. */
    val mittlererAbstandStunden: Int,
) {
    DREI_PRO_MONAT("3× im Monat", 24 * 10),
    ZWEI_PRO_MONAT("2× im Monat", 24 * 15),
    EINMAL_PRO_MONAT("1× im Monat", 24 * 30);

    companion object {
        /**
         * Null or unknown names yield null.
         */
        fun ausName(name: String?): UebungsFrequenz? =
            entries.firstOrNull { it.name == name }

        /**
         * Bildet eine Ganzzahl-Angabe (Übungen pro Monat) auf den
         * nächstliegenden Takt ab.
         */
        fun ausAltemProMonat(proMonat: Int): UebungsFrequenz = when {
            // Counts above three clamp to the fastest rate, while zero and negative counts fall
            // through to once a month.
            proMonat >= 3 -> DREI_PRO_MONAT
            proMonat == 2 -> ZWEI_PRO_MONAT
            else -> EINMAL_PRO_MONAT
        }
    }
}
