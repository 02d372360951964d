package com.galbevan.warnfit

import androidx.compose.runtime.State

import com.galbevan.warnfit.daten.LernstandRepository

/** Probe-Übungen einmalig bereinigen und die Ergebnisliste weiterreichen —
 *  nur wenn ein Konto-Token besteht. */
internal suspend fun uebungenBereinigen(
    entferneUebungen: suspend (List<Long>) -> Unit,
    repository: LernstandRepository,
    kontoState: State<LernstandRepository.Konto?>,
) {
    // Without a token the repository is never called, so the one-time cleanup is not triggered.
    if (kontoState.value?.token == null) return
    // The returned ID list is passed on unchanged, even when it is empty.
    entferneUebungen(repository.bereinigeProbeUebungenEinmalig())
}
