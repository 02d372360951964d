package com.galbevan.warnfit

import com.galbevan.warnfit.daten.KontoDienst
import com.galbevan.warnfit.daten.LernstandRepository

// Vom Konto abmelden.
//
// Ablauf:
//   1. Optionales Server-Abmelden: Wenn ein abzumeldendes Token
//      mitgegeben wurde, KontoDienst.meldeAbAufServer(token).
//   2. repository.meldeAb() meldet lokal ab.
internal suspend fun MainActivity.abmelden(
    abzumeldendesToken: String?,
    repository: LernstandRepository
) {
    if (abzumeldendesToken != null) {
        KontoDienst.meldeAbAufServer(abzumeldendesToken)
    }
    // Local logout runs whether or not a token was given. The server result is not checked.
    repository.meldeAb()
}
