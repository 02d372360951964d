package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.uebung.UebungViewModel
import kotlinx.coroutines.flow.first

// Startet die Übung; der Zähler ist die Anzahl bisheriger Ergebnisse zur selben Gefahr.
internal suspend fun starteUebungMitZaehler(
    repository: LernstandRepository,
    uebungVm: UebungViewModel,
    uebung: LernstandRepository.OffeneUebung
) {
    // Reads only the current history snapshot; three earlier results for this hazard type give a
    // counter of 3.
    val anzahl = repository.historie.first().count { it.gefahr == uebung.typ }
    uebungVm.starteUebung(uebung.typ, anzahl, System.currentTimeMillis(), uebung.ausUeberraschung)
}
