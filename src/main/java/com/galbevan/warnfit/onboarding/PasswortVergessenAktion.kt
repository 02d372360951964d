package com.galbevan.warnfit.onboarding

import androidx.compose.runtime.MutableState
import com.galbevan.warnfit.daten.KontoDienst

/**
 * Startet die E-Mail mit Link zum Zurücksetzen.
 */
internal suspend fun passwortVergessenAktion(
    email: MutableState<String>,
    hinweis: MutableState<String?>,
) {
    // Awaited before the hint is set, so the message appears only after the request finishes; its
    // result is not read.
    KontoDienst.passwortVergessen(email.value)
    // unabhängig von der Server-Antwort: dieselbe generische Meldung
    hinweis.value = "Falls ein Konto zu dieser Adresse existiert, ist eine " +
        "E-Mail mit einem Link zum Zurücksetzen unterwegs. Der Link gilt " +
        "2 Stunden. Schauen Sie bitte auch im Spam- oder Werbung-Ordner nach."
}
