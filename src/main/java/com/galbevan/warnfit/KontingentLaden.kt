package com.galbevan.warnfit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.galbevan.warnfit.daten.KontingentDienst
import com.galbevan.warnfit.daten.LernstandRepository

/** Das aktuelle Kontingent vom Server holen und in den State übernehmen —
 *  nur wenn es gebraucht wird und ein Konto-Token besteht. */
internal suspend fun kontingentLaden(
    kontingentNoetig: Boolean,
    kontoState: State<LernstandRepository.Konto?>,
    kontingentState: MutableState<KontingentDienst.Kontingent?>,
) {
    // With no token or no need, the existing state is kept, not reset to null.
    val token = kontoState.value?.token ?: return
    if (!kontingentNoetig) return
    // Overwrites the previous value with whatever the server returns.
    kontingentState.value = KontingentDienst.hole(token)
}
