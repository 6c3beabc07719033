/*
 * Corner radius constants in dp, ranging from 10 up to 999.
 */
package com.soldador.xtrarewards.presentation.history

import androidx.compose.ui.unit.dp

internal object Radii {
    val card = 16.dp
    val buttonOrElement = 12.dp
    val image = 10.dp
    val full = 999.dp
}
