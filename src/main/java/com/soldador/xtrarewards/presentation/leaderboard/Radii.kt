/*
 * Shared corner radii: one for cards and a smaller one for buttons or chips.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.ui.unit.dp

object Radii {
    val card = 16.dp
    val buttonOrChip = 12.dp
}
