/*
 * Builds the app's single dark Material colour scheme from the palette colours and applies it to
 * everything wrapped in XtraRewardsTheme.
 */
package com.soldador.xtrarewards.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * surfaceVariant reuses the card colour, so variant surfaces look like cards.
 */
private val DarkColors = darkColorScheme(
    primary = primaryAccent,
    onPrimary = textPrimary,
    background = darkBackground,
    onBackground = textPrimary,
    surface = cardBackground,
    onSurface = textPrimary,
    surfaceVariant = cardBackground,
    onSurfaceVariant = textSecondary
)

@Composable
fun XtraRewardsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = DarkColors, content = content)
}
