/*
 * Holds one back-navigation button label as a composable lambda in a singleton, created once and
 * reused.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-Caches der Kompositions­funktionen aus dieser Datei. */
object ComposableSingletonsMenueScreens {
    internal val zurUebersichtButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Zurück zur Übersicht")
    }
}
