/*
 * Spacing constants in dp, rising from 4 to 24 in five steps.
 */
package com.soldador.xtrarewards.presentation.history

import androidx.compose.ui.unit.dp

internal object Spacing {
    val small = 4.dp
    val medium = 8.dp
    val regular = 12.dp
    val large = 16.dp
    val ExtraLarge = 24.dp
}
