package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.ui.unit.dp

// Corner radius tokens shared by the withdraw-flow screens.
internal object Radii {
 /** Card corners. */
 val card = 16.dp
 /** Buttons, inputs and other elements. */
 val buttonOrElement = 12.dp
}
