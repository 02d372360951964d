/*
 * Groups the settings-screen labels and one notice text as composable lambdas in a singleton
 * object, so each is created once and the same instance is reused on every recomposition. Most
 * take a RowScope receiver and so fit a Material 3 Button content slot. The notice has no receiver
 * and can sit anywhere in a layout. None of them holds state or takes parameters.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Lambda-Caches der Kompositions­funktionen aus dieser Datei. */
object ComposableSingletonsEinstellungsScreens {
    /**
     * The RowScope receiver is what lets this lambda be passed directly as a Button's content; the
     * label itself does not use the row scope.
     */
    internal val datenschutzButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Datenschutz")
    }
    internal val impressumButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Impressum")
    }
    internal val agbButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "AGB")
    }
    internal val quellenverzeichnisButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Quellenverzeichnis")
    }
    /**
     * Having no receiver, this can go in any composable slot; the typography is read from
     * MaterialTheme when it is composed, so it follows whatever theme surrounds the caller, and
     * the 10 dp padding is applied on every side.
     */
    internal val kiHinweisText: @Composable () -> Unit = {
        Text(
            text = "Wichtig: Eine zuverlässige Rückmeldung zu Ihrem Nachweisfoto ist nur mit eingeschalteter KI-Auswertung möglich.",
            modifier = Modifier.padding(all = 10.dp),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    internal val nichtStoerenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "„Nicht stören“ freigeben")
    }
    internal val fahrErkennungButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Fahr-Erkennung freigeben")
    }
    internal val probeSendenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Probe-Übungswarnung jetzt senden")
    }
}
