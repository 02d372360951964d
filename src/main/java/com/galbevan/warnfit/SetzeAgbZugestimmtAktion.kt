package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Speichert die Zustimmung zu den AGB.
internal suspend fun setzeAgbZugestimmtAktion(repository: LernstandRepository) {
    repository.setzeAgbZugestimmt()
}
