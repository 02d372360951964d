/*
 * Starts an exercise from a pending order of hazard type and warning time. It first removes the
 * reminder notification and clears the order afterwards.
 */
package com.galbevan.warnfit

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.planer.AlarmSteuerung
import com.galbevan.warnfit.planer.PlanerKonstanten
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.uebung.UebungViewModel
import kotlinx.coroutines.flow.first

internal suspend fun starteAuftrag(
    auftrag: Pair<GefahrTyp, Long>?, context: Context,
    repository: LernstandRepository, model: UebungViewModel,
    activity: MainActivity, imLernFlow: MutableState<Boolean>
) {
    auftrag ?: return
    val (gefahr, warnzeit) = auftrag
    imLernFlow.value = false

    // Nutzer hat reagiert – Benachrichtigung entfernen.
    AlarmSteuerung.nutzerReagiert()
    NotificationManagerCompat.from(context).cancel(PlanerKonstanten.ERINNERUNG_ID)

    // The number of earlier history entries for the same hazard is passed to the exercise.
    val anzahl = repository.historie.first().count { it.gefahr == gefahr }
    // Liegt die Warnung mehr als 30 Minuten zurück, zählt die Übung ab jetzt.
    val start = if (System.currentTimeMillis() - warnzeit > 1_800_000L) {
        // Example: a warning 40 minutes old is 2,400,000 ms, so the start becomes now; a warning
        // 10 minutes old keeps the warning time.
        System.currentTimeMillis()
    } else {
        warnzeit
    }
    model.starteUebung(gefahr, anzahl, start, true)
    // The order is cleared only after starting, so the resume check then finds no pending order.
    activity.startAuftrag = null
}
