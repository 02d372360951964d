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
     * These are labels only. What each button opens is decided by its caller.
     */
    internal val `lambda$_1366821037`: @Composable RowScope.() -> Unit = {
        Text(text = "Datenschutz")
    }
    internal val `lambda$2145995274`: @Composable RowScope.() -> Unit = {
        Text(text = "Impressum")
    }
    internal val `lambda$726671243`: @Composable RowScope.() -> Unit = {
        Text(text = "AGB")
    }
    internal val `lambda$_2062907062`: @Composable RowScope.() -> Unit = {
        Text(text = "Quellenverzeichnis")
    }
    /**
     * With no RowScope receiver, this fits any content slot. The 10 dp padding is on the Text
     * itself, so it applies inside whatever container holds it.
     */
    internal val `lambda$2134364196`: @Composable () -> Unit = {
        Text(
            text = "Wichtig: Eine zuverlässige Rückmeldung zu Ihrem Nachweisfoto ist nur mit eingeschalteter KI-Auswertung möglich.",
            modifier = Modifier.padding(all = 10.dp),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    /**
     * The typographic quotes are part of the label string, not formatting.
     */
    internal val `lambda$_1971653407`: @Composable RowScope.() -> Unit = {
        Text(text = "„Nicht stören“ freigeben")
    }
    internal val `lambda$_1077819240`: @Composable RowScope.() -> Unit = {
        Text(text = "Fahr-Erkennung freigeben")
    }
    internal val `lambda$_1811719357`: @Composable RowScope.() -> Unit = {
        Text(text = "Probe-Übungswarnung jetzt senden")
    }
}
