/*
 * Draws the static body of the redeem instructions card: a bold heading followed by three numbered
 * steps. It has no state and no callbacks.
 */
package com.soldador.xtrarewards.presentation.redeem.redeem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * Content of the instructions card on the redeem page.
 */
@Composable
fun RedeemInstructions() {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("How to redeem", color = textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // The steps are kept in one list so that every line gets the same secondary colour and
        // body style. The key-length rule in step 2 is only text; nothing here checks it.
        listOf(
            "1. Type or paste your key above.",
            "2. Keys have 5 to 24 letters, digits, - or _.",
            "3. Tap REDEEM; the points go to your balance."
        ).forEach { Text(it, color = textSecondary, style = MaterialTheme.typography.bodyMedium) }
    }
}
