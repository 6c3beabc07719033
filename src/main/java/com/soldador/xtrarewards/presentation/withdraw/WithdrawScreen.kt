/*
 * Builds the withdraw screen from the view model's `uiState`. A header row holds history and
 * refresh buttons. Below it the screen shows a skeleton while loading, an error with retry, or the
 * content: the balance card, an optional discount banner and the payment methods with their
 * options. Tapping an affordable option opens `WithdrawConfirmationModal`. Its country choice
 * round-trips through the `country_search` route using this back stack entry's `savedStateHandle`:
 * `allowed_countries` is written and `selected_country` is read. Only the option id survives
 * recreation, and it is resolved back to the option object once payment methods are loaded.
 */
package com.soldador.xtrarewards.presentation.withdraw

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.soldador.xtrarewards.data.remote.dto.PaymentOptionDto
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.presentation.components.WithdrawScreenSkeleton
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import java.text.DecimalFormat

@Composable
fun WithdrawScreen(
    model: WithdrawViewModel = hiltViewModel(),
    navController: NavController
) {
    // Collected as Compose state, so every new `uiState` emission recomposes the whole screen,
    // including the option rows' affordability checks.
    val uiState by model.uiState.collectAsState()
    // Plain `remember`, so this object is lost on configuration change. The saveable id below plus
    // the restore effect bring it back.
    var selectedOption by remember { mutableStateOf<PaymentOptionDto?>(null) }
    // Filled only by the `selected_country` listener and passed straight to the modal. It is reset
    // when the modal is dismissed or a withdrawal succeeds.
    var selectedCountryCode by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // True from the moment `onConfirm` calls the view model until its callback fires. While true,
    // `onDismiss` does nothing, so the modal cannot be closed mid-request.
    var isSubmitting by remember { mutableStateOf(false) }
    // Passed to the modal, but this screen only ever resets it to null: when a new option is
    // tapped and after a successful withdrawal.
    var selectedCountryName by remember { mutableStateOf<String?>(null) }

    // Only the id is saved; the option object is restored from it below
    var selectedOptionId by rememberSaveable { mutableStateOf<Int?>(null) }

    // This listener handles receiving the result from the Country Search screen
    LaunchedEffect(navController) {
        // The entry is read once, when the effect starts. The effect is keyed on `navController`,
        // so it is not restarted per navigation. If there is no current entry, nothing is
        // collected.
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
        // `getStateFlow` emits the handle's current value first and then each change. A code
        // already present when collection starts is therefore picked up immediately.
        savedStateHandle?.getStateFlow<String?>("selected_country", null)
            ?.collect { countryCode ->
                // The null written back below is not a pick; it must not wipe the one just read.
                selectedCountryCode = countryCode ?: return@collect
                // Clearing the key means a later recollection of the same handle starts from null
                // rather than re-applying an already consumed pick.
                savedStateHandle["selected_country"] = null // Clear after reading
            }
    }

    // Restore the selected option object from its saved id
    LaunchedEffect(selectedOptionId, uiState.paymentMethods) {
        // Only run if the object isn't set but we have an ID
        if (selectedOption == null && selectedOptionId != null) {
            // Searches every option of every payment method by id. If the list is still empty (for
            // example while loading), the result is null. The effect is keyed on `paymentMethods`,
            // so it runs again after data arrives. For example, saved id 7 gives null during
            // loading, then option 7 is found once the list loads and the modal reappears.
            selectedOption = uiState.paymentMethods
                .flatMap { it.options }
                .find { it.id == selectedOptionId }
        }
    }

    // Root column. Header, banner and list are spaced evenly, and the list fills whatever height
    // remains.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
            .padding(Spacing.large),
        verticalArrangement = Arrangement.spacedBy(Spacing.large)
    ) {

        // Header row: the weighted title pushes the two square action cards to the right edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Title takes all available space but keeps text compact
            Text(
                text = "Withdraw",
                color = textPrimary,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)   // <-- pushes other icon to far end
            )
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.medium), verticalAlignment = Alignment.Top) {
                // A 44dp tappable card that only navigates to the `withdrawal_history` route. No
                // state from this screen is passed along.
                Card(
                    modifier = Modifier
                        .size(44.dp)
                        .clickable { navController.navigate("withdrawal_history") },
                    shape = RoundedCornerShape(Radii.buttonOrElement),
                    colors = CardDefaults.cardColors(containerColor = primaryAccent),
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Icon(
                            Icons.Rounded.History,
                            contentDescription = "Withdrawal History",
                            tint = darkBackground,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
                // Refresh reloads through the view model and ignores taps while `isLoading` is
                // true, so no reload can be started from here during a load.
                Card(
                    modifier = Modifier
                        .size(44.dp)
                        .clickable(enabled = !uiState.isLoading) { model.loadWithdrawData() },
                    shape = RoundedCornerShape(Radii.buttonOrElement),
                    colors = CardDefaults.cardColors(containerColor = primaryAccent),
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Icon(
                            Icons.Rounded.Refresh,
                            contentDescription = "Refresh Card Details",
                            tint = darkBackground,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
        when {
            // When loading, show the detailed skeleton
            uiState.isLoading -> {
                // `isLoading` is checked first, so the skeleton is shown even if an `error` from
                // an earlier attempt is still set.
                WithdrawScreenSkeleton()
            }
            // When an error occurs, show the error UI
            uiState.error != null -> {
                // `error` is non-null in this branch because of the `when` condition above. Retry
                // uses the same reload path as the header's refresh card.
                ErrorState(
                    message = uiState.error!!,
                    onRetry = { model.loadWithdrawData() }
                )
            }
            // When data is loaded, show the actual content
            else -> {
                // These components only appear when not loading or in an error state
                UserBalanceCard(
                    fullName = uiState.fullName,
                    points = uiState.currentPoints,
                    profilePictureUrl = uiState.profilePictureUrl
                )

                AnimatedVisibility(visible = uiState.activeDiscountEvent != null) {
                    val event = uiState.activeDiscountEvent!!
                    // Discount banner built inline rather than through `DiscountBanner`, because
                    // it needs the percentage fallback in its text.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(Radii.buttonOrElement),
                        colors = CardDefaults.cardColors(
                            containerColor = primaryAccent.copy(alpha = 0.15f)
                        )
                    ) {
                        Row(
                            modifier = Modifier.padding(Spacing.regular),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(Spacing.medium)
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Campaign,
                                contentDescription = "Special Offer",
                                tint = primaryAccent
                            )
                            // Falls back to a generated line when the event has no description.
                            // For example, a `discountPercentage` of 20 shows "20% discount
                            // available!".
                            Text(
                                text = event.description ?: "${event.discountPercentage}% discount available!",
                                color = textPrimary,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }

                // The only scrolling part of the screen. The balance card and banner above it stay
                // fixed.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = Spacing.large),
                    verticalArrangement = Arrangement.spacedBy(Spacing.regular)
                ) {
                    // One lazy item per payment method. The method's header and all of its options
                    // are composed together inside that item.
                    items(uiState.paymentMethods) { item ->

                        Column {
                            // A method with a null name gets no header or header spacer, and its
                            // options are listed directly.
                            item.name?.let { name ->
                                Text(
                                    text = name,
                                    color = Color.LightGray,
                                    style = MaterialTheme.typography.titleSmall,
                                    modifier = Modifier.padding(horizontal = Spacing.small)
                                )
                                Spacer(modifier = Modifier.height(Spacing.small))
                            }

                            // Each option stores both the object (to open the modal now) and its
                            // id (to survive recreation). Any previous country name is cleared.
                            // `WithdrawOptionRow` calls this only when the user can afford the
                            // option.
                            item.options.forEach { option ->
                                WithdrawOptionRow(
                                    option = option,
                                    points = uiState.currentPoints,
                                    onClick = {
                                        selectedOption = option
                                        selectedOptionId = option.id
                                        selectedCountryName = null
                                    }
                                )
                                // Spacing after every option, including the last one in a method,
                                // which separates it from the next method's header.
                                Spacer(modifier = Modifier.height(Spacing.regular))
                            }
                        }
                    }
                }
            }
        }
    }

    // The modal is composed after the main column whenever an option is selected, whatever the
    // loading or error state. `onChooseCountry` stores a fresh `ArrayList` of the option's allowed
    // countries (empty if null) under `allowed_countries` before navigating to `country_search`.
    selectedOption?.let { dto ->
        WithdrawConfirmationModal(
            dto,
            selectedCountryName,
            selectedCountryCode,
            isSubmitting,
            onDismiss = {
                if (!isSubmitting) {
                    // Both the object and the id must be cleared. If only the object were cleared,
                    // the restore effect would find the id and reopen the modal.
                    selectedOption = null
                    selectedOptionId = null
                    selectedCountryCode = null
                }
            },
            onChooseCountry = {
                // 1. Get the allowed countries from the current DTO
                val allowedCountries = selectedOption?.allowedCountries ?: emptyList()
                // 2. Put the list into the savedStateHandle
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "allowed_countries", ArrayList(allowedCountries) // Pass a new ArrayList
                )
                // 3. Navigate to the Search Screen
                navController.navigate("country_search")
            },
            onConfirm = { form ->
                isSubmitting = true
                model.confirmWithdrawal(selectedOption!!, form) { isSuccess, message ->
                    isSubmitting = false
                    // A null message from the view model produces an empty toast rather than no
                    // toast.
                    Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
                    // On failure everything stays selected and `isSubmitting` is already false, so
                    // the user can retry or dismiss.
                    if (isSuccess) { // Close the modal on success
                        // Clears every piece of selection state, including the saveable id, so
                        // neither recomposition nor recreation brings the modal back.
                        selectedOption = null
                        selectedOptionId = null
                        selectedCountryCode = null
                        selectedCountryName = null
                    }
                }
            }
        )
    }
}

/**
 * Card with the user's avatar, name and a "Your Balance" label on the left, and the formatted
 * points with a points icon on the right.
 */
@Composable
fun UserBalanceCard(
    fullName: String,
    profilePictureUrl: String,
    points: Double
) {
    Card(
        shape = RoundedCornerShape(Radii.card),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.large),
            verticalAlignment = Alignment.CenterVertically,
            // Use SpaceBetween to push children to the start and end
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // --- LEFT SIDE: USER DETAILS ---
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The same account icon is used as placeholder and error image, so a URL that
                // fails to load shows the icon instead.
                AsyncImage(
                    model = profilePictureUrl,
                    contentDescription = "Profile Picture",
                    modifier = Modifier
                        .size(Spacing.profilePic)
                        .clip(CircleShape),
                    placeholder = rememberVectorPainter(Icons.Rounded.AccountCircle),
                    error = rememberVectorPainter(Icons.Rounded.AccountCircle),
                    contentScale = ContentScale.Crop
                )

                Spacer(Modifier.width(Spacing.regular))

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = fullName,
                        color = textPrimary,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Your Balance",
                        color = textSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // --- RIGHT SIDE: POINTS ---
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.medium)
            ) {
                // Pattern `0.##` keeps at least one integer digit and at most two fraction digits,
                // dropping trailing zeros. For example, 1250.0 shows "1250" and 3.456 shows
                // "3.46". Separators follow the default locale.
                Text(
                    text = DecimalFormat("0.##").format(points),
                    color = primaryAccent,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )

                Icon(
                    imageVector = Icons.Rounded.Extension,
                    contentDescription = "Points",
                    tint = primaryAccent,
                    modifier = Modifier.size(Spacing.XXLarge)
                )
            }
        }
    }
}


/**
 * Standalone version of the discount card: it shows only the given description next to the
 * campaign icon.
 */
@Composable
fun DiscountBanner(description: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radii.buttonOrElement),
        colors = CardDefaults.cardColors(
            containerColor = primaryAccent.copy(alpha = 0.15f)
        )
    ) {
        Row(
            modifier = Modifier.padding(Spacing.regular),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.medium)
        ) {
            Icon(
                imageVector = Icons.Rounded.Campaign,
                contentDescription = "Special Offer",
                tint = primaryAccent
            )
            Text(
                text = description,
                color = textPrimary,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * One selectable option line: its description on the left and a cost button on the right. The cost
 * uses the discounted price when present, and the row is dimmed when the balance cannot cover it.
 */
@Composable
fun WithdrawOptionRow(
    option: PaymentOptionDto,
    points: Double,
    onClick: () -> Unit
) {
    // The discounted cost wins when present. For example, `pointsRequired` 500,
    // `discountedPointsRequired` 400 and a balance of 450 give a required cost of 400, so the
    // option is enabled.
    val requiredPoints = option.discountedPointsRequired ?: option.pointsRequired
    // Equality counts as affordable: a balance exactly equal to the cost enables the option.
    val isEnabled = points >= requiredPoints
    val context = LocalContext.current

    // Shared by the row and its button. Unaffordable options stay clickable but show a toast
    // instead of calling `onClick`, so selection never happens for them.
    fun handleClick() {
        if (isEnabled) onClick()
        else Toast.makeText(context, "You do not have enough points for this option.", Toast.LENGTH_SHORT).show()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radii.buttonOrElement))
            .background(cardBackground)
            .clickable(onClick = ::handleClick)
            .padding(horizontal = Spacing.large, vertical = Spacing.regular),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The weight makes the description take all leftover width, so long text wraps instead of
        // pushing the button off the row.
        Text(
            text = option.description,
            modifier = Modifier.weight(1f),
            color = if (isEnabled) textPrimary else textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.width(Spacing.large))
        // The button is never disabled; its look changes instead. A faint accent background means
        // affordable, and a muted background with secondary text means not affordable.
        Button(
            onClick = ::handleClick,
            shape = RoundedCornerShape(Radii.buttonOrElement),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isEnabled) primaryAccent.copy(alpha = 0.15f)
                else cardBackground.copy(alpha = 0.5f),
                contentColor = if (isEnabled) primaryAccent else textSecondary
            ),
            contentPadding = PaddingValues(Spacing.regular, Spacing.medium)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Show original points with strikethrough if there's a discount
                if (option.discountedPointsRequired != null) {
                    // Struck-through base cost, shown above the discounted cost only when a
                    // discount exists.
                    Text(
                        text = "${option.pointsRequired}",
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary,
                        textDecoration = TextDecoration.LineThrough
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                }
                // Show the final points cost (either discounted or original)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The cost actually compared against the balance, printed as its plain string
                    // form.
                    Text(
                        text = "$requiredPoints",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // The icon tint follows affordability: accent when enabled, faded secondary
                    // colour otherwise.
                    Icon(
                        imageVector = Icons.Rounded.Extension,
                        contentDescription = "Points",
                        tint = if (isEnabled) primaryAccent else textSecondary.copy(alpha = 0.7f),
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}
