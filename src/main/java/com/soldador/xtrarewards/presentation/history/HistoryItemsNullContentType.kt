/*
 * A content-type function that returns null for every item, so all rows share one type.
 */
package com.soldador.xtrarewards.presentation.history

internal object HistoryItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
