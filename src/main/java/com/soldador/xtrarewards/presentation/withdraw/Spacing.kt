package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.ui.unit.dp

/**
* Spacing tokens shared by the withdraw-flow screens.
*/
internal object Spacing {
 val small = 4.dp
 val medium = 8.dp
 val regular = 12.dp
 val large = 16.dp
 /**
  * ExtraLarge breaks the 4dp step the smaller tokens follow.
  */
 val ExtraLarge = 22.dp
 val XXLarge = 28.dp
 val XXXLarge = 32.dp
 val profilePic = 48.dp
}
