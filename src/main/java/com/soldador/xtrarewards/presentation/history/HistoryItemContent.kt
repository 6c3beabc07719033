/*
 * Renders the history row at a list position by passing items[index] to HistoryListItem; an index
 * outside the list throws.
 */
package com.soldador.xtrarewards.presentation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.soldador.xtrarewards.data.remote.dto.HistoryItem

private class HistoryItemContent(
    private val items: List<HistoryItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        HistoryListItem(item = items[index])
    }
}
