/*
 * Builds the body of the weekly leaderboard congratulations dialog as a centred column. It shows a
 * trophy icon, a bold title, the caller's message and a full-width dismiss button. The message and
 * dismiss callback are fixed at construction. Closing the dialog is left entirely to the onDismiss
 * callback, which the button invokes directly.
 */
package com.soldador.xtrarewards.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content of the weekly leaderboard congratulations dialog.
 */
class WeeklyCongratsContent(
    private val message: String,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        scope.apply {
            // The 24dp padding surrounds the whole block, and spacedBy puts a 16dp gap between
            // each pair of the four children. Horizontal centring keeps the icon and button
            // aligned with the title.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The content description gives screen readers a label for an otherwise purely
                // visual icon. It is drawn at 64dp in the accent colour.
                Icon(
                    androidx.compose.material.icons.Icons.Rounded.EmojiEvents,
                    contentDescription = "Trophy",
                    tint = com.soldador.xtrarewards.ui.theme.primaryAccent,
                    modifier = Modifier.size(64.dp)
                )
                Text(
                    text = "Weekly Leaderboard",
                    style = MaterialTheme.typography.headlineSmall,
                    color = com.soldador.xtrarewards.ui.theme.textPrimary,
                    fontWeight = FontWeight.Bold
                )
                // The message is centre-aligned so that long text wrapping onto several lines
                // stays balanced under the centred title.
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = com.soldador.xtrarewards.ui.theme.textSecondary,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
                // Tapping only runs onDismiss. This class keeps no visibility state of its own, so
                // the dialog stays open unless the callback hides it.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = com.soldador.xtrarewards.ui.theme.primaryAccent
                    )
                ) {
                    dismissButtonContent()
                }
            }
        }
    }
}

/**
 * A private helper that supplies the fixed button label used only by the dismiss button above.
 */
@Composable
private fun dismissButtonContent() {
    Text("Got it!")
}
