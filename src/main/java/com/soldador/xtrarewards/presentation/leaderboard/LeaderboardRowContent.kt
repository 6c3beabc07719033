/*
 * Draws one leaderboard row: an entry's weekly score followed by a points icon. Content is an
 * extension on ColumnScope, so it can only be called inside a Column's content. Padding and icon
 * size come from Spacing, and both the text and the icon use primaryAccent.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto
import com.soldador.xtrarewards.ui.theme.primaryAccent

class LeaderboardRowContent(
    private val item: LeaderboardEntryDto,
) {
    @Composable
    fun ColumnScope.Content() {
        // Children sit 6dp apart and are centered vertically, so the icon lines up with the middle
        // of the score text.
        Row(
            modifier = Modifier.padding(
                horizontal = Spacing.regular,
                vertical = Spacing.medium
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Display score with 2 decimal places
            val scoreText = "%.2f".format(item.weekly_score ?: 0.0)
            // A null weekly_score shows as "0.00", and 7.5 shows as "7.50". The format uses the
            // default locale, so the decimal separator can differ by device.
            Text(
                text = scoreText,
                color = primaryAccent,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Screen readers announce the icon as "Points", so the number before it reads as a
            // score.
            Icon(
                imageVector = Icons.Rounded.Extension,
                contentDescription = "Points",
                modifier = Modifier.size(Spacing.iconSmall),
                tint = primaryAccent
            )
        }
    }
}
