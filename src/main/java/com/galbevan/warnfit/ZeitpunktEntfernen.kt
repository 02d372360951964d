package com.galbevan.warnfit

// Einen Historien-Eintrag gezielt entfernen.
//
// Ablauf:
//   1. Delegiert direkt an entferneUebungen mit einer Liste bestehend aus
//      genau einem Zeitpunkt.
internal suspend fun MainActivity.zeitpunktEntfernen(
    entferneUebungen: suspend (List<Long>) -> Unit,
    zeitpunkt: Long
) {
    // The timestamp is passed through unchecked, including zero or negative values.
    entferneUebungen(listOf(zeitpunkt))
}
