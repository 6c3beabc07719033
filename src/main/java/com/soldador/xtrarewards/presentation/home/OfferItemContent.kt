/*
 * Renders one offer from a fixed list as a card inside a lazy list item. Tapping the card stores
 * that offer in the shared selection state passed in.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.presentation.components.OfferCard

/**
 * Item content for offers list.
 */
class OfferItemContent(
    private val items: List<OfferDto>,
    private val selectedOffer: MutableState<OfferDto?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        scope.apply {
            // Kotlin list indexing throws if index is outside 0 until items.size, so the caller's
            // item count must match this list.
            val item = items[index]
            // Clicking a card marks its offer as the selected one
            val onClick = remember(item) { { selectedOffer.value = item } }
            OfferCard(offer = item, onClick = onClick)
        }
    }
}
