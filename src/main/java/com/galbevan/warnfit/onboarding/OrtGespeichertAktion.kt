package com.galbevan.warnfit.onboarding

import androidx.compose.runtime.MutableState

internal suspend fun ortGespeichertAktion(
    token: MutableState<String?>,
    onOrtGespeichert: suspend (ort: String, plz: String, token: String) -> Unit,
    ort: String,
    plz: String,
    schritt: MutableState<OnboardingSchritt>,
) {
    // Ohne Token wird der Ort nicht gespeichert; der Ablauf geht trotzdem weiter.
    token.value?.let { onOrtGespeichert(ort, plz, it) }
    // Set after the save completes, so the next step starts with the location already stored.
    schritt.value = OnboardingSchritt.WARNWISSEN
}
