package com.galbevan.warnfit

import androidx.compose.runtime.State
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.RanglisteDienst

// Aus der Rangliste austragen.
//
// Ablauf:
//   1. Nur wenn ein Konto mit Token vorliegt: RanglisteDienst.austragen(token).
//   2. Danach das lokale Flag ruecksetzen (setzeRanglisteAktiv(false)).
internal suspend fun MainActivity.ranglisteAbmelden(
    repository: LernstandRepository,
    kontoState: State<LernstandRepository.Konto?>
) {
    val token = kontoState.value?.token
    if (token != null) {
        RanglisteDienst.austragen(token)
    }
    // This runs with or without a token. The result of austragen is not checked, so the flag is
    // reset whatever the server answered.
    repository.setzeRanglisteAktiv(false)
}
