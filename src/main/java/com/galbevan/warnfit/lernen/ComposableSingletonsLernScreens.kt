/*
 * Holds the fixed German button and label texts of the learning screens as composable lambdas.
 * Most take a RowScope receiver so they can serve as button content, while meinSatzLabel has none.
 */
package com.galbevan.warnfit.lernen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Feste Beschriftungen der Lern-Bildschirme.
 */
internal object ComposableSingletonsLernScreens {

    /**
     * Each lambda is created once with the object and reused on every call.
     */
    internal val amtlicheWarnungenButtonText: @Composable RowScope.() -> Unit = { Text("Amtliche Warnungen auf warnung.bund.de ansehen") }

    internal val weiterZumPlanButtonText: @Composable RowScope.() -> Unit = { Text("Weiter: Mein Wenn-Dann-Plan") }

    internal val spaeterWeiterlernenButtonText: @Composable RowScope.() -> Unit = { Text("Später weiterlernen") }

    internal val meinSatzLabel: @Composable () -> Unit = { Text("Mein Satz") }

    internal val planSpeichernButtonText: @Composable RowScope.() -> Unit = { Text("Plan speichern – weiter zum Quiz") }

    internal val zurUebersichtButtonText: @Composable RowScope.() -> Unit = { Text("Zur Übersicht") }
}
