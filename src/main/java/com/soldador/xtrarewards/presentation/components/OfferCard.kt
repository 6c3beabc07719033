package com.soldador.xtrarewards.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import java.text.DecimalFormat

/**
 * One offer in the home list: icon, name and the points it pays. A tap calls onClick.
 */
@Composable
fun OfferCard(offer: OfferDto, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            AsyncImage(
                model = offer.icon_url,
                contentDescription = offer.name,
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                placeholder = rememberVectorPainter(Icons.Rounded.Extension),
                error = rememberVectorPainter(Icons.Rounded.Extension)
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(offer.name, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text("+${DecimalFormat("0.##").format(offer.points)} points", color = primaryAccent, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
