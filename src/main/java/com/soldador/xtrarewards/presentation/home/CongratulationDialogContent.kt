/*
 * Shows a modal dialog that announces claimed bonus points. It has a trophy icon, a bold heading,
 * a message worded by the amount, and a full-width button. The back gesture, a tap outside and the
 * button all call the same onDismiss. The dialog closes only when the caller stops composing it,
 * so onDismiss must clear whatever state keeps it shown.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import androidx.compose.ui.text.style.TextAlign

@Composable
fun CongratulationDialog(
    claimedAmount: Int,
    onDismiss: () -> Unit
) {
    // Dialog calls onDismissRequest on a back press or an outside tap. It does not hide itself, so
    // the caller's state decides whether it stays on screen.
    Dialog(onDismissRequest = onDismiss) {
        Card {
            // The 24dp padding frames the content inside the Card. spacedBy puts 16dp between each
            // of the four children, with no extra space above the first child or below the last.
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.EmojiEvents,
                    contentDescription = "Trophy",
                    tint = primaryAccent,
                    modifier = Modifier.size(64.dp)
                )
                Text(
                    "Congratulations!",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
                // Amounts above 1 print the number with "bonus points", so 3 gives "You've
                // received 3 bonus points!". Any other amount takes the else branch, which prints
                // the fixed text "1 bonus point" without using claimedAmount.
                Text(
                    text = "You've received ${if (claimedAmount > 1) "$claimedAmount bonus points" else "1 bonus point"}! Keep completing offers to earn more.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = textSecondary
                )
                // The button reuses onDismiss, so closing with the button and closing from outside
                // end in the same handler.
                Button(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryAccent
                    ),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Got it!")
                }
            }
        }
    }
}
