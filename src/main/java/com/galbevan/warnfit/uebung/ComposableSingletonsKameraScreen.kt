/*
 * Collects the camera-flow labels and a consent question as composable lambdas in a singleton,
 * each created once at object initialization and reused unchanged. The RowScope lambdas suit
 * Button content, while the title and text lambdas take no receiver. Some labels set white text
 * explicitly instead of inheriting the surrounding content colour. Nothing here reads or changes
 * state; choosing which label to show is left to the caller.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Lambda-Caches der Kompositions­funktionen aus dieser Datei. */
object ComposableSingletonsKameraScreen {
    internal val aktivierenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Aktivieren")
    }
    internal val nurGeraetButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Nur auf dem Gerät")
    }
    /**
     * The title and the following text take no receiver, matching the parameterless title and text
     * slots of a Material 3 AlertDialog.
     */
    internal val kiFrageTitel: @Composable () -> Unit = {
        Text(text = "Bessere Foto-Auswertung?")
    }
    /**
     * The blank lines in the string come from the \n\n sequences, which split it into three
     * paragraphs inside one Text.
     */
    internal val kiFrageText: @Composable () -> Unit = {
        Text(
            text = "WarnFit kann Ihr Nachweisfoto zur KI-Auswertung an Ihren WarnFit-Server senden und Ihnen dafür konkretes Feedback geben. Zur Auswertung leitet der Server das Bild an Anthropic (Claude-KI, Verarbeitung ggf. in den USA) weiter — Details in der Datenschutzerklärung.\n\nDas Foto wird verschlüsselt übertragen, nicht gespeichert und nur für diese eine Bewertung genutzt. Bitte fotografieren Sie keine Personen.\n\nOhne Zustimmung wertet die App nur auf Ihrem Gerät aus. Sie können das jederzeit auf der Startseite ändern.",
        )
    }
    internal val kameraErlaubenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Kamera erlauben")
    }
    internal val ohneFotoAusgefuehrtButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Ohne Foto bestätigen: Ich habe die Reaktion ausgeführt")
    }
    internal val abbrechenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Übung abbrechen")
    }
    /**
     * Setting color on the Text overrides the content colour a surrounding Button would otherwise
     * supply, so this label stays white whatever the button's colours are.
     */
    internal val ohneKiAbschliessenButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Ohne KI-Feedback abschließen",
            color = Color.White,
        )
    }
    /**
     * The count of three exists only in this display text; nothing in this object ties it to how
     * many photos are actually taken.
     */
    internal val serienbildButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Serienbild aufnehmen (3 Fotos)")
    }
    internal val ohneFotoButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Ohne Foto bestätigen",
            color = Color.White,
        )
    }
    /**
     * This has the same wording as abbrechenButtonText but is white, for use on a dark background.
     */
    internal val abbrechenButtonTextWeiss: @Composable RowScope.() -> Unit = {
        Text(
            text = "Übung abbrechen",
            color = Color.White,
        )
    }
}
