package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/** Eine Zeile der Rangliste; [dasBinIch] markiert den Eintrag der anfragenden Person. */
@Serializable
data class RangEintrag(
    val platz: Int,
    val spitzname: String,
    val punkte: Int,
    val uebungen: Int,
    val dasBinIch: Boolean = false,
)
