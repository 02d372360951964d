package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

// An der Rangliste teilnehmen — setzt NUR das lokale Flag
// (setzeRanglisteAktiv(true)), ohne Netzzugriff.
internal suspend fun MainActivity.ranglisteAktivieren(
    repository: LernstandRepository
) {
    // Works logged out, because neither an account nor a token is read.
    repository.setzeRanglisteAktiv(true)
}
