package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Ergebnis einer Warnlagen-Abfrage.
 *
 * Diese Klasse kennt keine Übung -- sie sagt nur, ob eine echte Warnung aktiv ist.
 */
@Serializable
data class Warnlage(
    val echteWarnungAktiv: Boolean = false,
    val anzahl: Int = 0,
    val hinweis: String = "",
    val gebiete: List<String> = emptyList(),
)
