/*
 * Bundles the labels, dialog texts, a badge and two small cards of the exercise screens as
 * composable lambdas in one singleton object, each built once at initialization. RowScope lambdas
 * fit Button content, receiverless ones fit dialog slots or any layout, and the quiz card takes a
 * ColumnScope receiver. Colours come either from WarnFitFarben or from Color.White, and typography
 * is read from MaterialTheme at composition time. Several texts repeat labels found in other
 * singleton objects as separate instances.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galbevan.warnfit.ui.WarnFitFarben

/** Lambda-Caches der Kompositions­funktionen aus dieser Datei. */
object ComposableSingletonsUebungsScreens {
    internal val abmeldenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Abmelden")
    }
    /**
     * The explicit colour from WarnFitFarben replaces the button's own content colour, so this
     * label alone is drawn in that red tone.
     */
    internal val kontoLoeschenButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Konto löschen",
            color = WarnFitFarben.warnRot,
        )
    }
    internal val endgueltigLoeschenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Endgültig löschen")
    }
    internal val abbrechenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }
    internal val kontoLoeschenTitel: @Composable () -> Unit = {
        Text(text = "Konto endgültig löschen?")
    }
    /**
     * The pieces are concatenated into one string with \n, so the bullet lines and the closing
     * sentence render as separate lines in a single Text.
     */
    internal val kontoLoeschenText: @Composable () -> Unit = {
        Text(
            text = "Gelöscht werden:\n" +
                "• Ihr Konto auf dem Server (E-Mail, Passwort, Wohnort)\n" +
                "• Ihr Lernstand, Ihre Wenn-Dann-Pläne und alle Übungsergebnisse auf diesem Gerät\n" +
                "\n" +
                "Das lässt sich nicht rückgängig machen.",
        )
    }
    /**
     * Only the white bold text and its padding are set here; any background behind it must come
     * from whatever wraps the lambda.
     */
    internal val uebungswarnungBadge: @Composable () -> Unit = {
        Text(
            text = "Übungswarnung",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    /**
     * The card content sets its own 14 dp padding, so the caller supplies only the surrounding
     * container.
     */
    internal val echteWarnlageKarte: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(all = 14.dp)) {
            Text(
                text = "Echte Warnlage in Ihrem Gebiet",
                color = WarnFitFarben.warnRot,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            // The 4 dp spacer keeps the title and body text apart.
            Spacer(modifier = Modifier.height(4.dp))
            // The colour is given explicitly, so this text does not inherit a content colour from
            // its container.
            Text(
                text = "Überraschungsübungen pausieren, solange die amtliche Warnung läuft. Folgen Sie jetzt den echten Warnhinweisen — etwa in NINA oder im Radio.",
                color = WarnFitFarben.textAufHell,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
    internal val uebenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Üben")
    }
    /**
     * The emoji is part of the label string itself and is not a separate icon composable.
     */
    internal val unterwegsButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "🚶 Bin unterwegs – später erneut üben")
    }
    internal val warnungAbbrechenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Übung abbrechen")
    }
    /**
     * The ColumnScope receiver lets this be passed where column content is expected; the body
     * still wraps its two texts in a nested Column that carries the 14 dp padding.
     */
    internal val quizNachweisKarte: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(all = 14.dp)) {
            Text(
                text = "📝 Quiz-Nachweis",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Zwei kurze Fragen zur richtigen Reaktion — ganz ohne Kamera. Sind beide Fragen richtig beantwortet, gilt der Nachweis als erbracht. Für die Zeitwertung gilt beim Quiz ein strengerer Maßstab — es geht ja schneller als der Weg mit Foto.",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
    internal val nachweisAbbrechenButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Übung abbrechen")
    }
    internal val fertigButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Fertig")
    }
}
