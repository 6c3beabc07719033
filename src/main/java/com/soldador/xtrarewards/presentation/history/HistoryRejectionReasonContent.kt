/*
 * Shows an item's rejection reason as small error-coloured text. It is an extension on
 * AnimatedVisibilityScope, so it can only be called inside an animated-visibility content block.
 */
package com.soldador.xtrarewards.presentation.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.soldador.xtrarewards.data.remote.dto.HistoryItem

private class HistoryRejectionReasonContent(
    private val item: HistoryItem
) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        // orEmpty() makes a null rejection_reason show the label followed by nothing rather than
        // the word null.
        Text(
            text = "Rejection reason: ${item.rejection_reason.orEmpty()}",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
