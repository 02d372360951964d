/*
 * Holds the fixed German button and label texts of the learning screens as composable lambdas.
 * Most take a RowScope receiver so they can serve as button content, while lambda-4 has none.
 */
package com.galbevan.warnfit.lernen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Feste Beschriftungen der Lern-Bildschirme.
 */
internal object ComposableSingletons {

    /**
     * Each lambda is created once with the object and reused on every call.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = { Text("Amtliche Warnungen auf warnung.bund.de ansehen") }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = { Text("Weiter: Mein Wenn-Dann-Plan") }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = { Text("Später weiterlernen") }

    internal val `lambda-4`: @Composable () -> Unit = { Text("Mein Satz") }

    internal val `lambda-5`: @Composable RowScope.() -> Unit = { Text("Plan speichern – weiter zum Quiz") }

    internal val `lambda-6`: @Composable RowScope.() -> Unit = { Text("Zur Übersicht") }
}
