/*
 * Renders the weekly leaderboard from the state that LeaderboardViewModel exposes as `ui`,
 * collected as Compose state so that each new value recomposes the screen. A fixed title row with
 * a Refresh control sits above one of three bodies, chosen in this order: a loading skeleton, an
 * error panel with Retry, or the results. The results body is HeaderCard, which shows the prizes,
 * a reset countdown and progress toward the entry threshold, followed by a lazy list of
 * LeaderboardRow cards. Refresh and Retry both call `viewModel.refresh()`, and WeeklyCountdown
 * keeps its own ticking copy of the seconds value it receives.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto
import com.soldador.xtrarewards.presentation.components.LeaderboardSkeleton
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import kotlinx.coroutines.delay

/**
 * Reads every field from one `ui` snapshot: isLoading, error, entries, and the eligibility and
 * countdown values passed to HeaderCard. hiltViewModel() ties the view model to the current
 * navigation entry, so it survives recomposition.
 */
@Composable
fun LeaderboardScreen(
    viewModel: LeaderboardViewModel = hiltViewModel()
) {
    // `by` delegation re-reads the flow's current value on each access, and collectAsState keeps
    // the composable subscribed while it is on screen.
    val ui by viewModel.ui.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.large, vertical = Spacing.regular),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "Weekly Leaderboard",
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes all the free width, which pushes the Refresh chip to the
            // right edge of the title row.
            Spacer(Modifier.weight(1f))
            // Clicks are disabled while `ui.isLoading` is true, so Refresh can't be tapped again
            // while a load is already in progress.
            Card(
                modifier = Modifier.clickable(enabled = !ui.isLoading) { viewModel.refresh() },
                shape = RoundedCornerShape(Radii.buttonOrChip),
                colors = CardDefaults.cardColors(containerColor = primaryAccent)
            ) {
                Text("Refresh", Modifier.padding(horizontal = Spacing.regular, vertical = Spacing.small), color = textPrimary)
            }
        }

        when {
            // Loading is checked before error, so the skeleton wins if both are set. A retry
            // therefore hides the old error message as soon as loading starts.
            ui.isLoading -> {
                LeaderboardSkeleton()
            }

            ui.error != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Spacing.extraLarge),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Failed to load leaderboard",
                        style = MaterialTheme.typography.titleMedium,
                        color = textPrimary,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(Spacing.medium))
                    // The null check above can't smart-cast through the delegated `ui` property,
                    // so the elvis supplies the non-null String that Text needs.
                    Text(
                        text = ui.error ?: "",
                        color = textSecondary,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(Spacing.large))
                    // Retry goes through the same `refresh()` path as the Refresh chip.
                    Button(
                        onClick = { viewModel.refresh() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = primaryAccent
                        )
                    ) {
                        Text("Retry")
                    }
                }
            }

            else -> {
                // The header is laid out outside the LazyColumn, so it stays fixed while only the
                // entries scroll.
                HeaderCard(
                    eligible = ui.eligible,
                    myWeekly = ui.myWeekly,
                    threshold = ui.threshold,
                    requiredToEnter = ui.requiredToEnter,
                    secondsToReset = ui.secondsToReset
                )

                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.large),
                    contentPadding = PaddingValues(top = Spacing.regular, bottom = Spacing.extraLarge),
                    verticalArrangement = Arrangement.spacedBy(Spacing.regular)
                ) {
                    if (ui.entries.isEmpty()) {
                        item {
                        }
                    } else {
                        // Emits one LeaderboardRow for each entry, in the order the list holds
                        // them. The screen does no sorting; the row styling depends only on each
                        // entry's own rank.
                        items(ui.entries) { entry ->
                            LeaderboardRow(dto = entry)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the summary card. It shows three fixed prize tiles, a countdown only while
 * `secondsToReset` is positive, a headline picked by `eligible`, and a progress bar equal to
 * `myWeekly / threshold` clamped to 0..1. The footer shows `requiredToEnter` when the player is
 * not eligible and `myWeekly` when they are, both with two decimals.
 */
@Composable
private fun HeaderCard(
    eligible: Boolean,
    myWeekly: Double,
    threshold: Int,
    requiredToEnter: Double,
    secondsToReset: Int
) {
    Card(
        shape = RoundedCornerShape(Radii.card),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.large),
        border = null
    ) {
        Column(Modifier.padding(Spacing.large)) {
            Text(
                text = "Weekly Prizes",
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(Spacing.medium))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The prize amounts are fixed strings ("10", "6", "3"), and PrizeItem prefixes
                // them with "+". Equal weights make the three tiles the same width.
                PrizeItem(
                    rank = "1st",
                    color = GoldColor,
                    points = "10",
                    modifier = Modifier.weight(1f)
                )
                PrizeItem(
                    rank = "2nd",
                    color = SilverColor,
                    points = "6",
                    modifier = Modifier.weight(1f)
                )
                PrizeItem(
                    rank = "3rd",
                    color = BronzeColor,
                    points = "3",
                    modifier = Modifier.weight(1f)
                )
            }

            Divider(
                modifier = Modifier.padding(vertical = Spacing.regular),
                color = textSecondary.copy(alpha = 0.2f)
            )

            // The countdown is left out when the reset time is zero or negative. A new positive
            // value restarts it, because WeeklyCountdown keys its effect on that value.
            if (secondsToReset > 0) {
                WeeklyCountdown(initialSeconds = secondsToReset)
                Spacer(Modifier.height(Spacing.regular))
            }

            // Only `eligible` picks the headline; the points are not compared with the threshold
            // here.
            Text(
                text = if (eligible) "You’re in the competition!" else "Earn points to enter",
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(Spacing.medium))

            // The Double is divided by the Int threshold and then clamped. For example, 12.5 / 50
            // gives 0.25, a quarter-filled bar, while 80 / 50 gives 1.6, which is clamped to a
            // full bar. The lambda form of `progress` reads the value at draw time.
            LinearProgressIndicator(
                progress = { (myWeekly / threshold).coerceIn(0.0, 1.0).toFloat() },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(CircleShape),
                color = primaryAccent,
                trackColor = textSecondary.copy(alpha = 0.2f)
            )
            Spacer(Modifier.height(Spacing.small))

            if (!eligible) {
                // `String.format` uses the device's default locale, so the decimal separator can
                // be a comma. For example, 7.5 is shown as "7.50" or as "7,50".
                Text(
                    text = "You need ${"%.2f".format(requiredToEnter)} more points to qualify (Goal: $threshold)",
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary
                )
            } else {
                Text(
                    text = "Your current weekly points: ${"%.2f".format(myWeekly)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary
                )
            }
        }
    }
}

/**
 * Builds one prize tile from a single colour at several alpha values: a faint fill, a half-opacity
 * border, the rank label and trophy tint at full colour, and a badge behind "+points".
 */
@Composable
private fun PrizeItem(
    rank: String,
    color: Color,
    points: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied to the outer Card, which is how the weight(1f) from
    // HeaderCard reaches this tile.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(Radii.buttonOrChip),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.08f)),
        border = BorderStroke(
            1.dp,
            color.copy(alpha = 0.5f)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = rank,
                style = MaterialTheme.typography.labelLarge,
                color = color,
                fontWeight = FontWeight.ExtraBold
            )
            Spacer(Modifier.height(Spacing.small))
            Icon(
                imageVector = Icons.Filled.EmojiEvents,
                contentDescription = "Trophy",
                tint = color,
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.height(Spacing.small))
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .background(color.copy(alpha = 0.2f), shape = RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    text = "+$points",
                    style = MaterialTheme.typography.bodySmall,
                    color = textPrimary,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(Spacing.small))
                Icon(
                    imageVector = Icons.Rounded.Extension,
                    contentDescription = "Points",
                    tint = textPrimary,
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}

/**
 * Counts down locally, once per second, from `initialSeconds` and formats the remainder as days,
 * hours, minutes and seconds.
 */
@Composable
private fun WeeklyCountdown(initialSeconds: Int) {
    // `remember` has no key, so on its own it would keep a stale count after the parent passes a
    // new value. The effect below is keyed on `initialSeconds` and resets the count instead.
    var secondsLeft by remember { mutableStateOf(initialSeconds) }
    // Ticks down once per second until the weekly reset.
    LaunchedEffect(initialSeconds) {
        // The reset is needed because the effect restarts when `initialSeconds` changes, while the
        // remembered state does not.
        secondsLeft = initialSeconds
        // The loop stops at zero and the display stays at zero. Leaving the composition cancels
        // the coroutine at `delay`.
        while (secondsLeft > 0) {
            delay(1000)
            secondsLeft -= 1
        }
    }
    // For example, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, and is shown as
    // "1d 01h 01m 01s".
    val days = secondsLeft / 86400
    val hours = (secondsLeft % 86400) / 3600
    val mins = (secondsLeft % 3600) / 60
    val secs = secondsLeft % 60
    // Below one day a separate colon format is used. For example, 3725 seconds is shown as
    // "01h:02m:05s".
    val text = if (days > 0) {
        "%dd %02dh %02dm %02ds".format(days, hours, mins, secs)
    } else {
        "%02dh:%02dm:%02ds".format(hours, mins, secs)
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Icon(
            imageVector = Icons.Default.Leaderboard,
            contentDescription = null,
            tint = primaryAccent,
            modifier = Modifier.size(Spacing.iconSmall)
        )
        Text(
            text = "Next reset in $text",
            style = MaterialTheme.typography.bodySmall,
            color = primaryAccent
        )
    }
}

/**
 * Renders one entry card. The rank picks the border and trophy colour, the avatar is loaded with
 * Coil's AsyncImage, the name and country fill the middle column, and a chip at the end holds
 * content built from the same dto.
 */
@Composable
internal fun LeaderboardRow(dto: LeaderboardEntryDto) {
    // A missing rank becomes 0. That value falls into the `else` style below: no trophy, a
    // transparent border, and the label "#0".
    val rank = dto.rank ?: 0
    // Null, empty or whitespace-only names are all shown as "Player". The fallback also appears in
    // the avatar's content description.
    val name = dto.name?.takeIf { it.isNotBlank() } ?: "Player"
    val picture = dto.picture

    // Ranks 1, 2 and 3 get the matching medal colour, and ranks 4 to 10 get the accent colour,
    // each with a 2 dp border. Every other rank, including 0 and negative values, gets a 0 dp
    // transparent border and a secondary-colour tint.
    val (cardBorder, iconColor) = when {
        rank == 1 -> BorderStroke(2.dp, GoldColor) to GoldColor
        rank == 2 -> BorderStroke(2.dp, SilverColor) to SilverColor
        rank == 3 -> BorderStroke(2.dp, BronzeColor) to BronzeColor
        rank in 4..10 -> BorderStroke(2.dp, primaryAccent) to primaryAccent
        else -> BorderStroke(0.dp, Color.Transparent) to textSecondary
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radii.card),
        border = cardBorder,
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Row(
            modifier = Modifier.padding(Spacing.regular),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The fixed 40 dp width keeps the avatars aligned across rows, whether or not a row
            // shows a trophy above its rank.
            Column(
                modifier = Modifier.width(40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The trophy appears only for ranks 1 to 10, the same range that gets a coloured
                // border.
                if (rank in 1..10) {
                    Icon(
                        imageVector = Icons.Filled.EmojiEvents,
                        contentDescription = "Rank",
                        tint = iconColor
                    )
                }
                Text(
                    text = "#$rank",
                    style = MaterialTheme.typography.titleMedium,
                    color = textPrimary,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            Spacer(Modifier.width(Spacing.regular))

            AsyncImage(
                model = picture,
                contentDescription = "$name avatar",
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
            )
            Spacer(Modifier.width(Spacing.regular))

            // The weighted column takes the width left over between the avatar and the trailing
            // chip, so long names are squeezed here and not in the chip.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The text is limited to one line with an ellipsis, and basicMarquee scrolls the
                // name horizontally when it is wider than the column.
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium,
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.basicMarquee()
                )
                // A missing country code is shown as "-".
                Text(
                    text = "Country: ${dto.country_code ?: "-"}",
                    color = textSecondary,
                    maxLines = 1
                )
            }

            Spacer(Modifier.width(Spacing.medium))

            Card(
                shape = RoundedCornerShape(Radii.buttonOrChip),
                colors = CardDefaults.cardColors(containerColor = primaryAccent.copy(alpha = 0.15f))
            ) {
                // `Content()` is called with the LeaderboardRowContent built from this dto as its
                // receiver, inside the accent-tinted chip.
                with(LeaderboardRowContent(dto)) { Content() }
            }
        }
    }
}

/**
 * The medal colours are private to this file and shared by PrizeItem tiles, row borders and trophy
 * tints for ranks 1 to 3.
 */
private val GoldColor = Color(0xFFD4AF37)
private val SilverColor = Color(0xFFB4B4B4)
private val BronzeColor = Color(0xFFCD7F32)
