package com.galbevan.warnfit.shared

import kotlinx.serialization.Serializable

/** Ein Zeitstrahl-Eintrag eines Alarmlaufs. */
@Serializable
data class TagebuchEintrag(
    val zeitpunktMs: Long,
    val art: TagebuchArt,
    /** optionaler Freitext. */
    val detail: String = "",
)
