/*
 * Saves new planner settings and reschedules the next exercise only when a setting that affects
 * scheduling changed.
 */
package com.galbevan.warnfit

import android.content.Context
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.planer.UebungsPlanung
import com.galbevan.warnfit.shared.PlanerEinstellungen

internal suspend fun speicherePlaner(
    repository: LernstandRepository, neu: PlanerEinstellungen, alt: PlanerEinstellungen,
    context: Context
) {
    repository.speicherePlanerEinstellungen(neu)
    // Only these four fields affect scheduling, so changes to any other setting save without
    // rescheduling.
    val planungGeaendert = alt.aktiv != neu.aktiv || alt.frequenz != neu.frequenz ||
        alt.startMinute != neu.startMinute || alt.endeMinute != neu.endeMinute
    if (planungGeaendert) UebungsPlanung.planeNaechste(context, neu)
}
