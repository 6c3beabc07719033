/*
 * Renders the key redemption screen as a Compose UI driven entirely by the RedeemViewModel's
 * uiState flow. User actions (paste, redeem, dialog dismissal, toast consumption) go back to the
 * ViewModel, which publishes a new state that recomposes the screen. A fixed title sits above a
 * scrollable area holding two cards: the redeem form with its action row, and the instructions.
 * Success and error dialogs, plus one-shot toasts, are shown from flags and messages in the same
 * state object.
 */
package com.soldador.xtrarewards.presentation.redeem

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * The default viewModel comes from Hilt through hiltViewModel(), so the instance is shared with
 * the current ViewModelStoreOwner. A caller can pass its own instance instead, for example in
 * tests.
 */
@Composable
fun RedeemScreen(viewModel: RedeemViewModel = hiltViewModel()) {
    // collectAsState subscribes to the flow, so every new state emission recomposes this function;
    // .value takes a snapshot for the current composition.
    val state = viewModel.uiState.collectAsState().value
    val context = LocalContext.current
    // The clipboard is read only inside the action row's paste callback, and that read is wrapped
    // in try/catch.
    val clipboard = LocalClipboardManager.current

    // Show a one-shot Toast message coming from the ViewModel, then mark it consumed
    LaunchedEffect(state.toastMessage) {
        // The effect is keyed on the message, so it restarts only when the message value changes.
        // A null message still runs the block, but let skips it, so no toast appears.
        state.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            // Clearing the message after showing it stops a recreated composition from showing the
            // same toast again, as long as the ViewModel resets the field.
            viewModel.consumeToast()
        }
    }

    // Slightly enlarges the redeem card's icon while a redemption is being submitted
    val scale = animateFloatAsState(
        targetValue = if (state.isSubmitting) 1.1f else 1.0f,
        label = "iconScale"
    )

    // Only the inner Column scrolls; the title above it stays fixed because the inner Column takes
    // the remaining height through weight(1f).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Redeem Key",
            style = MaterialTheme.typography.titleLarge,
            color = textPrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            textAlign = TextAlign.Start
        )

        // Scrollable content area filling the remaining height
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first card stacks the form content and the action row inside one Card, so both
            // share its background and rounded corners.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground)
            ) {
                // The form (key field with its own paste icon, and the REDEEM button); the action
                // row below pastes through viewModel.paste.
                RedeemCardContent(state, viewModel, scale, clipboard, context)()

                // isSubmitting is passed both inside state and as its own argument; both come from
                // the same snapshot, so they always agree.
                com.soldador.xtrarewards.presentation.redeem.redeem.components.RedeemActions(
                    state = state,
                    onPaste = {
                        try {
                            // The clipboard call sits inside the try, so a failure while reading
                            // the clipboard is caught along with any exception thrown by
                            // viewModel.paste.
                            val clip = clipboard.getText()
                            // A missing clip or missing text becomes an empty string, and
                            // surrounding whitespace is removed; for example "  ABCD-1234\n"
                            // becomes "ABCD-1234". The empty string is still forwarded to paste.
                            val text = clip?.text?.trim().orEmpty()
                            viewModel.paste(text)
                        } catch (e: Exception) {
                            // Every caught exception produces the same generic toast, and the
                            // exception itself is discarded.
                            Toast.makeText(context, "Paste failed", Toast.LENGTH_SHORT).show()
                        }
                    },
                    onRedeem = { viewModel.submit() },
                    isSubmitting = state.isSubmitting
                )
            }

            // The second card holds only the instructions content and takes no state or callbacks.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground)
            ) {
                com.soldador.xtrarewards.presentation.redeem.redeem.components.RedeemInstructions()
            }
        }
    }

    // --- Success Dialog ---
    if (state.showSuccessDialog) {
        // The success and error dialogs are controlled by separate flags, so if both are true both
        // are composed. Dismissing by tapping outside and pressing the button both call
        // dismissDialogs.
        AlertDialog(
            onDismissRequest = { viewModel.dismissDialogs() },
            confirmButton = {
                Button(
                    onClick = { viewModel.dismissDialogs() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
                ) { Text("OK") }
            },
            icon = {
                Icon(
                    imageVector = Icons.Rounded.CheckCircle,
                    contentDescription = "Success",
                    tint = primaryAccent,
                    modifier = Modifier.size(64.dp)
                )
            },
            title = {
                Text(
                    text = state.dialogTitle ?: "Success!",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
            },
            text = {
                Text(
                    text = state.dialogMessage ?: "Key redeemed successfully.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    textAlign = TextAlign.Center
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = cardBackground
        )
    }

    // --- Error Dialog ---
    if (state.showErrorDialog) {
        // This dialog mirrors the success dialog but uses the theme's error color for its button
        // and icon. When dialogTitle or dialogMessage is null, it falls back to generic failure
        // text.
        AlertDialog(
            onDismissRequest = { viewModel.dismissDialogs() },
            confirmButton = {
                Button(
                    onClick = { viewModel.dismissDialogs() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) { Text("Close") }
            },
            icon = {
                Icon(
                    imageVector = Icons.Rounded.ErrorOutline,
                    contentDescription = "Error",
                    tint = MaterialTheme.colorScheme.error,
                    modifier = Modifier.size(64.dp)
                )
            },
            title = {
                Text(
                    text = state.dialogTitle ?: "Error",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
            },
            text = {
                Text(
                    text = state.dialogMessage ?: "Redemption failed. Please try again.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    textAlign = TextAlign.Center
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = cardBackground
        )
    }
}
