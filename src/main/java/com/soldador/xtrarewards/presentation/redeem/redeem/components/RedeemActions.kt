/*
 * Draws the redeem form's two buttons at opposite ends of one row. Paste forwards to onPaste and
 * Redeem to onRedeem. Whether each can be tapped depends on the state's validity and the
 * submitting flag.
 */
package com.soldador.xtrarewards.presentation.redeem.redeem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.presentation.redeem.RedeemUiState
import com.soldador.xtrarewards.ui.theme.primaryAccent

/**
 * Action row under the redeem form: paste the clipboard into the key, or submit it.
 */
@Composable
fun RedeemActions(
    state: RedeemUiState,
    onPaste: () -> Unit,
    onRedeem: () -> Unit,
    isSubmitting: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Paste is locked only while a submission runs, so the user can still replace a key that
        // is invalid.
        OutlinedButton(onClick = onPaste, enabled = !isSubmitting) { Text("Paste", color = primaryAccent) }
        // Redeem needs a valid state and no submission in flight, so it cannot be tapped again
        // while a redeem is running.
        TextButton(onClick = onRedeem, enabled = state.isValid && !isSubmitting) { Text("Redeem") }
    }
}
