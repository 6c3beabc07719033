/*
 * Builds the home screen from one HomeViewModel state flow: a header with the user's picture and
 * name, a points card with milestone progress and a bonus button, and a list of offers. Each
 * recomposition reads a single snapshot of uiState. The VPN, gift, leaderboard and claimed-bonus
 * dialogs appear while their flags or nullable fields are set, and report back through view-model
 * callbacks, so whether a dialog closes depends on the view model updating that state. The only
 * local state is the tapped offer, which opens a confirmation modal. Continuing from that modal
 * records the offer with the view model and then opens its link.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.CardGiftcard
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.openUrl
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.presentation.components.OfferCard
import com.soldador.xtrarewards.presentation.components.OfferConfirmationModal
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import java.text.DecimalFormat

/**
 * The view model defaults to a Hilt-provided instance scoped to the current navigation entry, so
 * callers normally pass only the NavController.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    homeViewModel: HomeViewModel = hiltViewModel()
) {
    // Every new uiState emission recomposes the whole screen with the new snapshot.
    val ui by homeViewModel.uiState.collectAsState()
    // remember keeps the tapped offer across recompositions but not across configuration changes;
    // null means no confirmation modal is shown.
    var selectedOffer by remember { mutableStateOf<OfferDto?>(null) }
    val context = LocalContext.current

    // onDismissRequest does nothing, so back presses and outside taps cannot close this dialog.
    // The only way out is OK, and the dialog stays up while the view model keeps showVpnDialog
    // true. A built-in message is used when vpnMessage is null.
    if (ui.showVpnDialog) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                Button(
                    onClick = { homeViewModel.onVpnDialogConfirmed() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryAccent
                    )
                ) { Text("OK") }
            },
            icon = { },
            title = { },
            text = {
                Text(
                    text = ui.vpnMessage ?: "We detected a VPN or Proxy connection. To ensure fair play and access offers, please disable it.",
                    color = textSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = cardBackground
        )
    }

    // Shown whenever giftToShow is non-null; dismissing only notifies the view model, which must
    // clear the field for the dialog to go away.
    ui.giftToShow?.let { gift ->
        GiftReceivedDialog(gift.message, onDismiss = { homeViewModel.onGiftDialogDismissed() })
    }

    // Same pattern as the gift dialog, driven by leaderboardToShow.
    ui.leaderboardToShow?.let { notification ->
        WeeklyCongratsDialog(notification.message, onDismiss = { homeViewModel.onLeaderboardDialogDismissed() })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header: user info and a card that reloads the page data
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the user info all width left over after the Reload card takes its
            // natural size, so a long name cannot push the card off screen.
            Box(modifier = Modifier.weight(1f)) {
                UserInfoRow(ui)
            }

            // Disabled while isLoading, so repeated taps cannot start another load while one is
            // already running.
            Card(
                modifier = Modifier
                    .clickable(enabled = !ui.isLoading) { homeViewModel.loadHomePageData() },
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = primaryAccent)
            ) { Text("Reload", Modifier.padding(horizontal = 12.dp, vertical = 8.dp), color = Color.White) }
        }

        // The method reference passes the view model's handler straight through, so PointsDisplay
        // needs no view-model dependency.
        PointsDisplay(
            uiState = ui,
            onClaimBonus = homeViewModel::onClaimBonusClicked
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "🔥 Hot Offers",
                color = Color.White,
                style = MaterialTheme.typography.titleLarge
            )
            // The "tutorials" route must match a destination in the nav graph, or navigate throws
            // at click time.
            TextButton(
                onClick = { navController.navigate("tutorials") },
                enabled = !ui.isLoading
            ) { Text("Tutorials", color = primaryAccent) }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Precedence is loading, then error, then an empty list, then the offers, so an error
            // hides any offers still held in state.
            if (ui.isLoading) {
                // Emits five items with no content while loading.
                items(5) { }
            } else {
                // A local copy lets the null check smart-cast, so ErrorState gets a non-null
                // value.
                val error = ui.error
                if (error != null) {
                    // The retry action calls the same loadHomePageData as the Reload card.
                    item { ErrorState(message = error) { homeViewModel.loadHomePageData() } }
                } else if (ui.offers.isEmpty()) {
                    item {
                        Text(
                            text = "No offers available right now.",
                            color = textPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(top = 32.dp)
                        )
                    }
                } else {
                    // Offer ids serve as stable item keys and must be unique within the list,
                    // because LazyColumn rejects duplicate keys.
                    items(ui.offers, key = { it.id }) { offer ->
                        OfferCard(offer) { selectedOffer = offer }
                    }
                }
            }
        }
    }

    // Both dismissing and continuing clear selectedOffer, which removes the modal on the next
    // recomposition.
    selectedOffer?.let { offer ->
        OfferConfirmationModal(
            offer = offer,
            onDismiss = { selectedOffer = null },
            onContinue = { 
                val currentOffer = selectedOffer
                selectedOffer = null
                currentOffer?.let {
                    // The offer is recorded with the view model before the browser opens, so the
                    // call is made while this screen is still in the foreground.
                    homeViewModel.onOfferConfirmed(it)
                    openUrl(context, it.offer_url)
                }
            }
        )
    }

    // Shown while claimedBonusAmount is non-null; dismissCongratulationDialog is the only route
    // back.
    ui.claimedBonusAmount?.let { amount ->
        CongratulationDialog(
            claimedAmount = amount,
            onDismiss = { homeViewModel.dismissCongratulationDialog() }
        )
    }
}

/**
 * Reads only the picture URL and full name from the state, so it can be reused with any
 * HomeUiState.
 */
@Composable
fun UserInfoRow(uiState: HomeUiState) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The account icon stands in while the image loads and also replaces it if loading fails.
        // Crop fills the 48 dp circle without distortion.
        AsyncImage(
            model = uiState.profilePictureUrl,
            contentDescription = "Profile Picture",
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape),
            placeholder = rememberVectorPainter(Icons.Rounded.AccountCircle),
            error = rememberVectorPainter(Icons.Rounded.AccountCircle),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top) {
            Text(text = "Welcome back,", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            Text(text = uiState.fullName, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Stateless apart from the claim callback: points, progress and badge visibility all come from
 * uiState.
 */
@Composable
fun PointsDisplay(
    uiState: HomeUiState,
    onClaimBonus: () -> Unit
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // "0.##" shows at most two decimals and drops trailing zeros, so 12.0 prints as
                // "12" and 7.456 as "7.46".
                Text(
                    text = DecimalFormat("0.##").format(uiState.currentPoints),
                    color = primaryAccent,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.headlineLarge
                )
                Icon(
                    imageVector = Icons.Rounded.Extension,
                    contentDescription = "Points",
                    modifier = Modifier.size(32.dp),
                    tint = primaryAccent
                )
            }

            Spacer(Modifier.height(16.dp))

            Text(
                text = "Milestone Bonus",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )

            // milestoneProgress is a 0 to 1 fraction scaled to tenths of a milestone, so 0.35
            // displays as "3.5/10".
            Text(
                text = "Earn 1 bonus point for every 10 points! (${DecimalFormat("0.##").format(uiState.milestoneProgress * 10)}/10)",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The lambda form of progress lets the indicator read the value without
                // recomposing this Column. The bar expects the same 0 to 1 fraction that the
                // caption scales.
                LinearProgressIndicator(
                    progress = { uiState.milestoneProgress },
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .clip(CircleShape),
                    color = primaryAccent,
                    trackColor = darkBackground
                )

                // The button is enabled and animated only when at least one bonus is waiting.
                BonusClaimButton(uiState.unclaimedBonuses > 0, onClaimBonus)
            }
            // The bonus text fades in and out with the same unclaimedBonuses > 0 condition that
            // enables the button.
            AnimatedVisibility(visible = uiState.unclaimedBonuses > 0) {
                // PointsBonusText(uiState) returns a function, which is invoked here with the
                // AnimatedVisibility scope as its receiver.
                PointsBonusText(uiState)(this)
            }
        }
    }
}

/**
 * The transition runs even when nothing is claimable, but the rotation is applied to the icon only
 * when hasUnclaimed is true.
 */
@Composable
private fun BonusClaimButton(hasUnclaimed: Boolean, onClick: () -> Unit) {
    val infiniteTransition = rememberInfiniteTransition(label = "bonus-shake")
    // Short shake at the start of each 3 s cycle, then rest
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Keyframes are ordered by time, not by the order written. The icon starts at 0°,
                // swings to -9° at 100 ms, 9° at 200 ms and -9° at 300 ms, and is back at 0° by
                // 400 ms. It then holds still until 3000 ms, when Restart begins the next cycle.
                durationMillis = 3000
                0f at 400
                0f at 3000
                -9f at 100
                9f at 200
                -9f at 300
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "bonus-shake-anim"
    )

    Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center),
            enabled = hasUnclaimed
        ) {
            // rotation is read inside the graphicsLayer block, so each frame updates only the
            // layer and does not recompose the icon.
            Icon(
                imageVector = Icons.Rounded.CardGiftcard,
                contentDescription = "Claim Bonus",
                modifier = if (hasUnclaimed) Modifier.graphicsLayer { rotationZ = rotation } else Modifier,
                tint = if (hasUnclaimed) primaryAccent else textSecondary
            )
        }
        // The red dot is drawn only while a bonus is claimable, aligned to the top-right corner of
        // the 40 dp box.
        if (hasUnclaimed) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(Color.Red, CircleShape)
                    .align(Alignment.TopEnd)
                    .offset(x = 2.dp, y = (-2).dp)
            )
        }
    }
}

/**
 * Back presses, outside taps and the content's own button all call onDismiss.
 */
@Composable
fun WeeklyCongratsDialog(message: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = cardBackground)
        ) {
            // The Card content lambda runs in a ColumnScope, and that scope is passed as the
            // receiver to the function WeeklyCongratsContent returns.
            WeeklyCongratsContent(message, onDismiss)(this)
        }
    }
}
