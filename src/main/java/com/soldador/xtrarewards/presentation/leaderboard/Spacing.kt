package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.ui.unit.dp

/**
 * Spacing steps in dp from smallest to largest, plus one icon size.
 */
object Spacing {
    val Small = 4.dp
    val Medium = 8.dp
    val Regular = 12.dp  // (This fills the gap between 8dp and 16dp)
    val Large = 16.dp
    val ExtraLarge = 24.dp
    val IconSmall = 18.dp
}
