/*
 * Builds an animated brush for loading placeholders. An infinite transition moves a float from 0
 * to 1000 every 1400 ms. Each recomposition reads that value to place a three-stop gradient band:
 * base, brighter shine, base. The band sweeps from left to right.
 */
package com.soldador.xtrarewards.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

import com.soldador.xtrarewards.ui.theme.textSecondary

@Composable
fun rememberXrShimmerBrush(): Brush {
    val base   = textSecondary.copy(alpha = 0.15f)
    val shine  = textSecondary.copy(alpha = 0.30f)
    val trans  = rememberInfiniteTransition(label = "xr_shimmer")
    val progress by trans.animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1400, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "xr_shimmer_x",
    )
    // Gradient band starts off-screen to the left
    val xShift = progress - 300f
    // At progress 0 the band spans x from -300 to 300, and at 1000 it spans 700 to 1300. It then
    // jumps back to the start with no reverse pass.
    return Brush.linearGradient(listOf(base, shine, base), Offset(xShift, 0f), Offset(xShift + 600f, 0f))
}
