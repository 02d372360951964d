/*
 * Signs in or registers through KontoDienst, chosen by the registration flag, then clears the
 * running flag and either hands token, email and username to the callback or stores the error
 * message. The running flag is reset before the result is handled, on success and on failure
 * alike.
 */
package com.galbevan.warnfit.onboarding

import androidx.compose.runtime.MutableState
import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.KontoErgebnis

internal suspend fun kontoAnmeldungAktion(
    onFertig: (token: String, email: String, nutzername: String?, istRegistrierung: Boolean) -> Unit,
    istRegistrierung: MutableState<Boolean>,
    email: MutableState<String>,
    passwort: MutableState<String>,
    nutzername: MutableState<String>,
    laeuft: MutableState<Boolean>,
    fehler: MutableState<String?>,
) {
    val ergebnis = if (istRegistrierung.value) {
        KontoDienst.registriere(
            email.value,
            passwort.value,
            nutzername.value,
        )
    } else {
        KontoDienst.meldeAn(
            email.value,
            passwort.value,
        )
    }
    laeuft.value = false

    // The registration flag is read again after the suspending call, so the callback gets its
    // value at completion time.
    when (ergebnis) {
        is KontoErgebnis.Erfolg -> onFertig(
            ergebnis.token,
            ergebnis.email,
            ergebnis.nutzername,
            istRegistrierung.value,
        )

        is KontoErgebnis.Fehler -> fehler.value = ergebnis.meldung
    }
}
