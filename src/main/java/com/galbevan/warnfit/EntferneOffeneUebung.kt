package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Verwirft die gemerkte offene Übung.
private suspend fun entferneOffeneUebung(repository: LernstandRepository) {
    repository.loescheOffeneUebung()
}
