/*
 * Holds four fixed button labels as composable lambdas inside a singleton object, so each label is
 * a single instance created when the object is first initialized and is then handed unchanged to
 * every composition that uses it.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-Caches der Kompositions­funktionen aus dieser Datei. */
object ComposableSingletonsAufgabenScreen {
    internal val vonVornButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Noch einmal von vorn")
    }
    internal val nochmalVersuchenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Noch einmal versuchen")
    }
    internal val abschliessenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Übung abschließen")
    }
    internal val abbrechenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Übung abbrechen")
    }
}
