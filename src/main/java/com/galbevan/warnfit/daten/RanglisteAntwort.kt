package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Rangliste eines Gebiets plus eigener Platz und eigene Punkte. */
@Serializable
data class RanglisteAntwort(
    val bereich: String,
    val gebiet: String,
    val teilnehmer: Int,
    val eintraege: List<RangEintrag>,
    val meinPlatz: Int? = null,
    val meinePunkte: Int? = null,
)
