package com.soldador.xtrarewards.presentation.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.openUrl
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.presentation.components.OfferCard
import com.soldador.xtrarewards.presentation.components.OfferConfirmationModal

@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel = hiltViewModel()
) {
    val uiState by homeViewModel.uiState.collectAsState()
    var selectedOffer by remember { mutableStateOf<OfferDto?>(null) }
    val context = LocalContext.current

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // While loading no items are composed, so the list stays empty.
        val currentState = uiState
        when {
            currentState.error != null -> {
                item {
                    ErrorState(currentState.error) { homeViewModel.loadHomePageData() }
                }
            }
            !currentState.isLoading -> {
                // Keys must be unique within offers, because LazyColumn rejects duplicate keys at
                // runtime.
                items(
                    currentState.offers,
                    key = { offer -> offer.id }
                ) { offer ->
                    OfferCard(
                        offer = offer,
                        onClick = { selectedOffer = offer }
                    )
                }
            }
            else -> {}
        }
    }

    // The tapped offer asks for confirmation; Continue records the click and opens the offer.
    selectedOffer?.let { offer ->
        OfferConfirmationModal(offer = offer, onDismiss = { selectedOffer = null }) {
            selectedOffer = null
            homeViewModel.onOfferConfirmed(offer)
            openUrl(context, offer.offer_url)
        }
    }

    // A local copy lets the smart cast to non-null work, since a delegated property cannot be
    // smart-cast.
    val state = uiState
    if (state.claimedBonusAmount != null) {
        // The dialog's count comes from claimedBonusAmount.
        CongratulationDialog(state.claimedBonusAmount) {
            homeViewModel.dismissCongratulationDialog()
        }
    }
}
