package com.galbevan.warnfit.daten

/** Status der Cloud-Prüfung. */
enum class CloudStatus {
    LADEN,
    NICHT_GEFRAGT,
    AKTIV,
    AUS
}
