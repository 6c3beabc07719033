package com.soldador.xtrarewards.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shimmering placeholders shaped like the withdraw screen's balance card and its option rows.
 */
@Composable
fun WithdrawScreenSkeleton() {
    val brush = rememberXrShimmerBrush()
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Spacer(Modifier.fillMaxWidth().height(80.dp).background(brush, RoundedCornerShape(16.dp)))
        repeat(5) {
            Spacer(Modifier.fillMaxWidth().height(56.dp).background(brush, RoundedCornerShape(12.dp)))
        }
    }
}
