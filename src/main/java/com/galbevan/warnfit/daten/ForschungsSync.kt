package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

/**
 * Upload-Paket, das nur die Übungsmeldungen enthält.
 */
@Serializable
data class ForschungsSync(
    val uebungen: List<UebungsMeldung>,
)
