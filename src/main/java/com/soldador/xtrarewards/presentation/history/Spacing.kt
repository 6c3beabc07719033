package com.soldador.xtrarewards.presentation.history

import androidx.compose.ui.unit.dp

/**
 * Spacing scale in dp, rising from 4 to 24 in multiples of 4.
 */
private object Spacing {
    val Small = 4.dp
    val Medium = 8.dp
    val Regular = 12.dp
    val Large = 16.dp
    val ExtraLarge = 24.dp
}
