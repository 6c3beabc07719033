package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.ui.unit.dp

/**
 * Spacing steps in dp from smallest to largest, plus one icon size.
 */
object Spacing {
    val small = 4.dp
    val medium = 8.dp
    val regular = 12.dp  // (This fills the gap between 8dp and 16dp)
    val large = 16.dp
    val extraLarge = 24.dp
    val iconSmall = 18.dp
}
