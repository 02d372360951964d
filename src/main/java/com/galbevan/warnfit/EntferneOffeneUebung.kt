package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Verwirft die gemerkte offene Übung.
internal suspend fun entferneOffeneUebung(repository: LernstandRepository) {
    repository.loescheOffeneUebung()
}
