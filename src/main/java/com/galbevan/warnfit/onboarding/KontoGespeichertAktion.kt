/*
 * Awaits the account-saved callback and only after it returns moves onboarding to the location
 * step; an exception there leaves the step unchanged.
 */
package com.galbevan.warnfit.onboarding

import androidx.compose.runtime.MutableState

internal suspend fun kontoGespeichertAktion(
    onKontoGespeichert: suspend (token: String, email: String, nutzername: String) -> Unit,
    neuesToken: String,
    email: String,
    nutzername: String,
    schritt: MutableState<OnboardingSchritt>,
) {
    onKontoGespeichert(neuesToken, email, nutzername)
    schritt.value = OnboardingSchritt.ORT
}
