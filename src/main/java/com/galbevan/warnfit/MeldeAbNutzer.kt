package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Meldet die Nutzer:in ab.
private suspend fun meldeAbNutzer(repository: LernstandRepository) {
    repository.meldeAb()
}
