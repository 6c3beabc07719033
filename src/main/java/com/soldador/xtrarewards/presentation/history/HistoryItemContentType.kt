/*
 * Turns a per-item content-type function into one keyed by list position by looking up
 * items[index] first.
 */
package com.soldador.xtrarewards.presentation.history

import com.soldador.xtrarewards.data.remote.dto.HistoryItem

private class HistoryItemContentType(
    private val contentType: (HistoryItem?) -> Any?,
    private val items: List<HistoryItem>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
