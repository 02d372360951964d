package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Löschanfrage für Forschungsmeldungen auf dem Server. */
@Serializable
internal data class ForschungsLoeschung(val zeitpunkte: List<Long>)
