package com.galbevan.warnfit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.Warnlage
import com.galbevan.warnfit.daten.WarnlageDienst

// Lädt die Warnlage für den gespeicherten Ort, sofern einer eingetragen ist.
internal suspend fun ladeWarnlage(konto: State<LernstandRepository.Konto?>, warnlage: MutableState<Warnlage?>) {
    // Without an account or a stored place nothing is fetched, and the previous warning state
    // stays unchanged.
    val ort = konto.value?.ort ?: return
    warnlage.value = WarnlageDienst.pruefe(konto.value?.token, ort)
}
