/*
 * Shows a user's withdrawal history from the `uiState` of a Hilt-provided `HistoryViewModel`.
 * `HistoryScreen` collects that state and shows one of four bodies: shimmer placeholders, an error
 * with retry, an empty message, or a list of `HistoryListItem` cards. Both the refresh button and
 * the error retry call `loadHistory`, and the back button pops the navigation stack. Each card
 * draws its own `StatusChip` and keeps its own short-lived "Copied" label state for the voucher
 * code. `HistoryItemSkeleton` stands in for cards while loading.
 */
package com.soldador.xtrarewards.presentation.history

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.soldador.xtrarewards.data.remote.dto.HistoryItem
import com.soldador.xtrarewards.data.remote.dto.HistoryStatus
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.presentation.components.rememberXrShimmerBrush
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import com.soldador.xtrarewards.util.relativeDayFromIso
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Alpha applied to each status colour for the chip background, so the chip fill is a faint tint of
 * the same colour used for its text.
 */
private const val StatusChipAlpha = 0.2f

/**
 * Text colour of approved chips; the chip background is this colour at `StatusChipAlpha`.
 */
private val ApprovedGreen = Color(0xFF27AE60)

/**
 * Shared by the rejected chip and the rejection-reason text, so both show the same red.
 */
private val RejectedRed = Color(0xFFE53935)

/**
 * Entry composable for the history destination; it reads state from the view model and sends back,
 * refresh and retry actions to the `NavController` and view model.
 */
@Composable
fun HistoryScreen(
    navController: NavController,
    model: HistoryViewModel = hiltViewModel()
) {
    // The `by` delegate reads the latest emitted `uiState` value, and each new emission recomposes
    // the screen.
    val state by model.uiState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
            .padding(Spacing.large),
        verticalArrangement = Arrangement.spacedBy(Spacing.large)
    ) {
        // Top bar
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Groups the back button with the title, so `SpaceBetween` on the outer row pushes
            // only the refresh card to the far edge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.regular),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The whole 44 dp card is the touch target; `popBackStack` returns to the previous
                // destination.
                Card(
                    modifier = Modifier
                        .size(44.dp)
                        .clickable { navController.popBackStack() },
                    shape = RoundedCornerShape(Radii.buttonOrElement),
                    colors = CardDefaults.cardColors(containerColor = primaryAccent)
                ) {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowLeft,
                        contentDescription = "Back",
                        tint = textPrimary,
                        modifier = Modifier.padding(10.dp)
                    )
                }

                Text(
                    text = "Withdrawal History",
                    color = textPrimary,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }
            // Refresh calls the same `loadHistory` as the error retry, so both reload the history
            // the same way.
            Card(
                modifier = Modifier
                    .size(44.dp)
                    .clickable { model.loadHistory() },
                shape = RoundedCornerShape(Radii.buttonOrElement),
                colors = CardDefaults.cardColors(containerColor = primaryAccent)
            ) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = "Refresh",
                    tint = textPrimary,
                    modifier = Modifier.padding(10.dp)
                )
            }
        }

        when {
            // Branch order sets priority: loading wins even if `error` or `items` are also set,
            // and an error is shown before the empty check, so a failed load never reads as "No
            // withdrawal history found".
            state.isLoading -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(Spacing.regular),
                    contentPadding = PaddingValues(bottom = Spacing.large)
                ) {
                    // A fixed six placeholders are drawn, however many items the load later
                    // returns.
                    items(6) {
                        HistoryItemSkeleton()
                    }
                }
            }

            // This branch runs only when `error` is non-null, and `state` is one snapshot value,
            // so the `!!` read below sees the same non-null message.
            state.error != null -> {
                ErrorState(
                    message = state.error!!,
                    onRetry = { model.loadHistory() }
                )
            }

            // Reached only when loading has finished without an error, so an empty list here means
            // the load returned no entries.
            state.items.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "No withdrawal history found",
                        color = textSecondary,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(Spacing.regular),
                    contentPadding = PaddingValues(bottom = Spacing.large)
                ) {
                    // No key is passed, so items are tracked by position, and each card's
                    // remembered copy state stays with its index.
                    items(state.items) { item ->
                        HistoryListItem(item = item)
                    }
                }
            }
        }
    }
}

/**
 * One withdrawal card: icon, method and relative day, then status, description, amount, points, an
 * optional voucher code with a copy button, and an optional rejection reason.
 */
@Composable
internal fun HistoryListItem(item: HistoryItem) {
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // The scope belongs to this card's composition, so a pending label-reset coroutine is
    // cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()
    // `copied` sets the button label; `copyReset` holds the running reset timer so a later tap can
    // cancel it.
    var copied by remember { mutableStateOf(false) }
    var copyReset by remember { mutableStateOf<Job?>(null) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radii.card),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, primaryAccent.copy(alpha = 0.12f))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.large),
            verticalArrangement = Arrangement.spacedBy(Spacing.regular)
        ) {
            // Top row
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.regular)
            ) {
                // Coil loads `icon_url` asynchronously into a 40 dp rounded box; no placeholder or
                // error image is passed.
                AsyncImage(
                    model = item.icon_url,
                    contentDescription = "Method Icon",
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(Radii.image))
                )

                // `weight(1f)` gives this column all width left over, which pushes the status chip
                // to the row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.method,
                        color = textPrimary,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = relativeDayFromIso(item.created_at),
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The chip sits last in the row, after the weighted column.
                StatusChip(status = item.status)
            }

            Divider(
                thickness = 1.dp,
                color = textSecondary.copy(alpha = 0.12f)
            )

            // Description
            Text(
                text = item.description_full,
                color = textPrimary,
                style = MaterialTheme.typography.bodyMedium
            )

            // Amount
            Text(
                text = "${item.amount_value} ${item.amount_currency}",
                color = primaryAccent,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )

            // Points requested
            Text(
                text = "Points requested: ${"%.2f".format(item.points_requested)}",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )

            // Voucher code with copy action
            AnimatedVisibility(visible = item.voucher_code != null) {
                // Shown inside `AnimatedVisibility`, so the row animates in or out when
                // `voucher_code` changes between null and non-null.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Spacing.regular)
                ) {
                    // `orEmpty` keeps the text non-null while the row is still composed during its
                    // exit animation after the code becomes null.
                    Text(
                        text = item.voucher_code.orEmpty(),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    // Each tap copies the current code, shows a short toast, and switches the
                    // label to "Copied" before starting the reset timer.
                    TextButton(
                        onClick = {
                            clipboard.setText(AnnotatedString(item.voucher_code.orEmpty()))
                            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                            copied = true
                            // A new tap cancels the earlier timer, so the label stays 2 s after
                            // the last tap.
                            copyReset?.cancel()
                            copyReset = scope.launch {
                                // If a newer tap cancels this job during the delay, `copied =
                                // false` never runs. Example: taps at 0 s and 1.5 s cancel the
                                // first timer, and the label returns to "Copy" at 3.5 s.
                                delay(2000)
                                copied = false
                            }
                        }
                    ) {
                        // The label reads `copied`, so it recomposes when the tap handler or the
                        // timer changes it.
                        Text(
                            text = if (copied) "Copied" else "Copy",
                            color = primaryAccent
                        )
                    }
                }
            }

            // Rejection reason
            AnimatedVisibility(visible = item.rejection_reason != null) {
                // As with the voucher row, `orEmpty` keeps the text valid during the exit
                // animation after the reason becomes null.
                Text(
                    text = item.rejection_reason.orEmpty(),
                    color = RejectedRed,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Maps a status to its chip colours and label. The `when` is used as a value with no `else`, so it
 * must cover every `HistoryStatus` value, and any new status needs a branch here.
 */
@Composable
private fun StatusChip(status: HistoryStatus) {
    val (bgColor, textColor, displayText) = when (status) {
        // Pending and processing share the accent colours; their label comes from the enum name,
        // e.g. `PROCESSING` → "processing" → "Processing".
        HistoryStatus.PENDING, HistoryStatus.PROCESSING -> Triple(
            primaryAccent.copy(alpha = StatusChipAlpha),
            primaryAccent,
            status.name.lowercase().replaceFirstChar { it.titlecase() }
        )

        HistoryStatus.APPROVED -> Triple(
            ApprovedGreen.copy(alpha = StatusChipAlpha),
            ApprovedGreen,
            "Approved"
        )

        HistoryStatus.REJECTED -> Triple(
            RejectedRed.copy(alpha = StatusChipAlpha),
            RejectedRed,
            "Rejected"
        )
    }

    // `clip` comes before `background` so the fill takes the rounded shape, and the padding comes
    // after it so the spacing sits inside the coloured area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(Radii.full))
            .background(bgColor)
            .padding(horizontal = Spacing.regular, vertical = Spacing.small),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = displayText,
            color = textColor,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Loading placeholder that keeps the list card's shape and colour, with four shimmer bars at 50%,
 * 100%, 30% and 40% of the card width.
 */
@Composable
internal fun HistoryItemSkeleton() {
    // One brush is created per skeleton card and reused by all four bars.
    val shimmer = rememberXrShimmerBrush()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radii.card),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        // The bars are separated by `Spacing.medium` gaps from `spacedBy`.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.regular),
            verticalArrangement = Arrangement.spacedBy(Spacing.medium)
        ) {
            // Top row skeleton
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(16.dp)
                    .clip(RoundedCornerShape(Spacing.medium))
                    .background(shimmer)
            )

            // Description skeleton
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .clip(RoundedCornerShape(Spacing.medium))
                    .background(shimmer)
            )

            // Amount skeleton
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.3f)
                    .height(12.dp)
                    .clip(RoundedCornerShape(Spacing.medium))
                    .background(shimmer)
            )

            // This spacer adds to the `spacedBy` gap on both sides of it, so the last bar sits
            // further from the others.
            Spacer(modifier = Modifier.height(Spacing.small))

            // The last bar, at 40% width and 14 dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .height(14.dp)
                    .clip(RoundedCornerShape(Spacing.medium))
                    .background(shimmer)
            )
        }
    }
}
