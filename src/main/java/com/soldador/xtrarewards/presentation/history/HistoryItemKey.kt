/*
 * Turns a per-item key function into one keyed by list position, returning key(items[index]).
 */
package com.soldador.xtrarewards.presentation.history

import com.soldador.xtrarewards.data.remote.dto.HistoryItem

private class HistoryItemKey(
    private val key: (HistoryItem) -> Any,
    private val items: List<HistoryItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
