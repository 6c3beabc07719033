/*
 * Provides two full-width placeholder composables. One is a centered notice for when there are no
 * offers. The other is an error column with an icon, the caller's message and a Retry button. Both
 * use 48 dp vertical padding and the secondary text color, so either can take the content's slot
 * with the same spacing.
 */
package com.soldador.xtrarewards.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.soldador.xtrarewards.R
import com.soldador.xtrarewards.ui.theme.textSecondary

@Composable
fun EmptyState() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        contentAlignment = Alignment.Center,
    ) { Text("No offers available right now.\nPlease check back later!", color = textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge) }
}

/**
 * Holds no state of its own. onRetry goes straight to the button, so the retry logic and any
 * loading state stay with the caller.
 */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Reuses the launcher foreground drawable as the icon and tints it with the secondary
        // color. "Error" is its content description for accessibility services.
        Icon(painterResource(R.drawable.ic_launcher_foreground), "Error", Modifier.size(48.dp), tint = textSecondary)
        // message is shown verbatim, so callers must pass user-facing text.
        Text(message, color = textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onRetry) {
            Text("Retry")
        }
    }
}
