/*
 * Provides the small composables of the country search screen: the title, the back icon, the
 * search field label and one row per country. Only CountryListItem takes data. It lays out a
 * CountryUiItem, forwards taps to onClick, and takes its sizes from the shared Radii and Spacing
 * values.
 */
package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

// Pieces of the country search screen.

@Composable
internal fun CountrySearchTitle() {
    Text("Select Country", color = textPrimary, style = MaterialTheme.typography.titleLarge)
}

/**
 * Back arrow in the primary text colour. Screen readers announce it by its content description,
 * "Back".
 */
@Composable
internal fun CountrySearchBackIcon() {
    Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = "Back", tint = textPrimary)
}

/**
 * This is only the search field's label content; the matching by name or code is not done here.
 */
@Composable
internal fun CountrySearchSearchLabel() {
    Text("Search by name or code")
}

/**
 * One tappable row: flag, country name and code.
 */
@Composable
internal fun CountryListItem(item: CountryUiItem, onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded corners. Padding comes last, so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radii.buttonOrElement))
            .background(cardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = Spacing.large, vertical = Spacing.regular),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.regular)
    ) {
        // The flag is drawn as text in a title style, which makes it larger than the name beside
        // it.
        Text(item.flag, style = MaterialTheme.typography.titleMedium)
        // weight(1f) gives the name all the remaining width, which pushes the code to the row's
        // end.
        Text(item.name, color = textPrimary, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        Text(item.code, color = textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
