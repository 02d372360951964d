/*
 * Holds fixed German labels as composable lambdas, each created once and reused wherever it is
 * passed. Three use a RowScope receiver so they can fill a button's content slot.
 */
package com.galbevan.warnfit.statistik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRanglistenBereich {


	val teilnehmenButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("An den Ranglisten teilnehmen")
	}


	val nutzernameLabel: @Composable () -> Unit = @Composable {
		// The escape is an en dash, so the label reads as a 2 to 20 range; only the text states it
		// and nothing here checks the length.
		Text("Nutzername (2\u201320 Zeichen)")
	}


	val speichernButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Nutzernamen speichern")
	}


	val austretenButtonText: @Composable RowScope.() -> Unit = @Composable {
		Text("Nicht mehr teilnehmen und Eintrag löschen")
	}
}
