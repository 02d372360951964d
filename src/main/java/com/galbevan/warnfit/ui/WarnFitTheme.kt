/*
 * Wraps content in MaterialTheme, picking the dark or light scheme from the system setting; any
 * colour role not passed to lightColorScheme or darkColorScheme keeps its Material 3 default.
 */
package com.galbevan.warnfit.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The light primary reuses trainingsBlau so that themed controls match the card colours.
 */
private val HellesSchema = lightColorScheme(
    primary = WarnFitFarben.trainingsBlau,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD6E4FF),
    secondary = Color(0xFF00695C),
)

private val DunklesSchema = darkColorScheme(
    primary = Color(0xFF90CAF9),
    onPrimary = Color(0xFF0D2A56),
    secondary = Color(0xFF80CBC4),
)

@Composable
fun WarnFitTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) DunklesSchema else HellesSchema,
        content = content,
    )
}
