/*
 * Holds the history screen's loading flag, error message and item list. The defaults describe an
 * idle state with no error and no items.
 */
package com.soldador.xtrarewards.presentation.history

import com.soldador.xtrarewards.data.remote.dto.HistoryItem

data class HistoryUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val items: List<HistoryItem> = emptyList()
)
