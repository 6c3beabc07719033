package com.soldador.xtrarewards.presentation.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import java.text.DecimalFormat

/**
 * Asks before leaving the app for an offer. Stateless: the caller hides it in onDismiss and onContinue.
 */
@Composable
fun OfferConfirmationModal(offer: OfferDto, onDismiss: () -> Unit, onContinue: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(offer.name, color = textPrimary) },
        text = {
            Text(
                "Complete this offer to earn ${DecimalFormat("0.##").format(offer.points)} points. It opens outside the app.",
                color = textSecondary
            )
        },
        confirmButton = {
            Button(onClick = onContinue, colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)) {
                Text("Continue")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel", color = textSecondary) } },
        containerColor = cardBackground
    )
}
