package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.ui.unit.dp

/**
* Spacing tokens shared by the withdraw-flow screens.
*/
internal object Spacing {
 val Small = 4.dp
 val Medium = 8.dp
 val Regular = 12.dp
 val Large = 16.dp
 /**
  * ExtraLarge breaks the 4dp step the smaller tokens follow.
  */
 val ExtraLarge = 22.dp
 val XXLarge = 28.dp
 val XXXLarge = 32.dp
 val ProfilePic = 48.dp
}
