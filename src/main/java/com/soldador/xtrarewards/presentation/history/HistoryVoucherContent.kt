/*
 * Shows an item's voucher code beside a copy button. When a code exists, tapping the button copies
 * it to the clipboard and shows a short toast. It also sets the caller-owned copied flag to true,
 * which swaps the icon to a check mark. A coroutine on the supplied scope then sets the flag back
 * to false after two seconds.
 */
package com.soldador.xtrarewards.presentation.history

import android.content.Context
import android.widget.Toast

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.soldador.xtrarewards.data.remote.dto.HistoryItem
import com.soldador.xtrarewards.ui.theme.textPrimary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * copied is read here to pick the icon and written by the click handler. If scope is cancelled
 * before the two-second delay ends, the flag stays true.
 */
private class HistoryVoucherContent(
    private val item: HistoryItem,
    private val clipboard: ClipboardManager,
    private val context: Context,
    private val scope: CoroutineScope,
    private val copied: MutableState<Boolean>
) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Spacing.regular),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text the row's leftover width, keeping the button at the end. A
            // null code shows the label with an empty value.
            Text(
                text = "Voucher: ${item.voucher_code.orEmpty()}",
                modifier = Modifier.weight(1f),
                color = textPrimary,
                style = MaterialTheme.typography.bodyMedium
            )
            // The handler reads voucher_code again and does nothing when it is null, so an empty
            // code is never copied and the icon never changes.
            IconButton(
                onClick = {
                    val code = item.voucher_code
                    if (code != null) {
                        clipboard.setText(AnnotatedString(code))
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                        copied.value = true
                        // Each tap launches its own reset. With taps at 0s and 1s, the first reset
                        // clears the check at 2s, only one second after the second tap.
                        scope.launch {
                            delay(2000)
                            copied.value = false
                        }
                    }
                }
            ) {
                // The icon reads copied.value, so Compose redraws it whenever the flag changes,
                // switching between the check and copy icons.
                Icon(
                    imageVector = if (copied.value) Icons.Rounded.Check else Icons.Rounded.ContentCopy,
                    contentDescription = "Copy voucher"
                )
            }
        }
    }
}
