package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// Markiert das Onboarding als abgeschlossen.
internal suspend fun setzeOnboardingFertigAktion(repository: LernstandRepository) {
    repository.setzeOnboardingFertig()
}
