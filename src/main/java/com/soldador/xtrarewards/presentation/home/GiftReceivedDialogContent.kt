/*
 * Shows a modal dialog that tells the user a gift arrived. It has a gift icon, a fixed heading,
 * the caller's message and a full-width button. The layout and the dismissal behaviour match the
 * congratulation dialog, but the body text here is passed in as it is rather than built from a
 * number.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CardGiftcard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

@Composable
fun GiftReceivedDialog(
    message: String,
    onDismiss: () -> Unit
) {
    // A back press or an outside tap only calls onDismiss. The dialog stays up until the caller
    // removes it from composition.
    Dialog(onDismissRequest = onDismiss) {
        Card {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.CardGiftcard,
                    contentDescription = "Gift",
                    tint = primaryAccent,
                    modifier = Modifier.size(64.dp)
                )
                Text(
                    "A Gift For You!",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
                // The message is shown centered, exactly as given, with no formatting or length
                // limit applied here.
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = textSecondary
                )
                // The button calls the same onDismiss as the dialog's own dismiss request, so
                // every way of closing is handled in one place.
                Button(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryAccent
                    ),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Awesome!")
                }
            }
        }
    }
}
