package com.galbevan.warnfit

import android.content.Context
import android.widget.Toast

import com.galbevan.warnfit.planer.UebungsPlanung

import java.util.Calendar

/** Übung verschieben und bestätigen, ob sie sich heute noch oder erst morgen wieder meldet. */
internal suspend fun verschiebeHinweisAnzeigen(context: Context) {
    // A null result means nothing was postponed, so no toast is shown.
    val verzugMs = UebungsPlanung.verschiebeWeilUnterwegs(context) ?: return
    // Integer division drops partial minutes, so 59_999 ms counts as 0.
    val jetzt = Calendar.getInstance()
    // Minute des Tages plus Verzug: liegt das Ergebnis noch vor Mitternacht (1440 min)?
    val nochHeute = jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE) +
        verzugMs / 60_000 < 1440L
    // At 23:30 with a 45 min delay, 1410 + 45 = 1455, so the morning text shows.
    Toast.makeText(
        context,
        if (nochHeute) "Alles klar — die Übung meldet sich später heute wieder."
        else "Ihr heutiges Zeitfenster ist fast vorbei — die Übung meldet sich morgen wieder.",
        Toast.LENGTH_LONG,
    ).show()
}
