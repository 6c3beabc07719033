package com.soldador.xtrarewards.presentation.history

import androidx.compose.ui.unit.dp

private object Radii {
    val Card = 16.dp
    val ButtonOrElement = 12.dp
    val Image = 10.dp
    /**
     * Large enough that rounded corners clamp to a full pill or circle.
     */
    val Full = 999.dp
}
