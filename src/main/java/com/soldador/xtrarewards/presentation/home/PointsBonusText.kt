/*
 * Shows one small line in the accent colour with the unclaimed bonus count from the home UI state.
 * It is meant to be composed inside an animated-visibility block.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.ui.theme.primaryAccent

/**
 * Shows unclaimed bonuses text.
 */
class PointsBonusText(private val uiState: HomeUiState) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        scope.apply {
            // The count is read from the uiState given to the constructor. The fixed "point(s)"
            // wording avoids plural logic, so a count of 1 reads "You have 1 bonus point(s) to
            // claim!".
            Text(
                text = "You have ${uiState.unclaimedBonuses} bonus point(s) to claim!",
                color = primaryAccent,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}
