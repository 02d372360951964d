/*
 * Holds the fixed pieces of the statistics screen as composable lambdas built once. They are a
 * back label, a padded two-line success message, two red remove labels and a dialog title and
 * cancel label. Each draws only Text, with colours from WarnFitFarben.
 */
package com.galbevan.warnfit.statistik

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.ui.WarnFitFarben

internal object ComposableSingletonsStatistikScreen {


	val zurueckButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Zurück")
	}


	/**
	 * Stacks a bold success-coloured headline over a bodyMedium explanation inside 14 dp padding.
	 * The two string parts join with + into one paragraph.
	 */
	val keineOffenenStellenKarte: @Composable () -> Unit = @Composable {
		Column(
			modifier = Modifier.padding(14.dp)
		) {
			Text(
						"Keine offenen Stellen ✓",
						color = WarnFitFarben.erfolg,
						fontWeight = FontWeight.Bold,
					)
			Text(
						"Alle Gefahren gelernt, geübt und aktuell. " +
								"Bleiben Sie dran — Reaktionen verfallen ohne Wiederholung.",
						style = MaterialTheme.typography.bodyMedium,
						color = WarnFitFarben.textAufHell,
					)
		}
	}


	val entfernenButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Entfernen", color = WarnFitFarben.warnRot)
	}


	/**
	 * Has the same text and colour as entfernenButtonText but is a separate value, so editing one
	 * leaves the other unchanged.
	 */
	val dialogEntfernenButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Entfernen", color = WarnFitFarben.warnRot)
	}


	val dialogAbbrechenButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Abbrechen")
	}


	val dialogTitel: @Composable () -> Unit = @Composable {
		Text("Übung entfernen?")
	}
}
