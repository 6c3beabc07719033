/*
 * Renders one lazy-list card with the user's referral details from a profile object. When a code
 * is present, a row shows it with a copy button, and a divider follows. The count of referred
 * users always appears below. Copying updates a caller-supplied flag, and a coroutine on a
 * caller-supplied scope later clears it, so the icon switches between copy and check.
 */
package com.soldador.xtrarewards.presentation.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.data.remote.dto.UserProfileDto
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The context supplies the clipboard service and the Toast. The scope runs the delayed reset. The
 * copied flag is owned by the caller, so its value outlives this composable's recompositions.
 */
@Composable
fun LazyItemScope.ReferralCardItem(profile: UserProfileDto, context: android.content.Context, scope: kotlinx.coroutines.CoroutineScope, copied: MutableState<Boolean>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null, empty or whitespace-only code hides both the code row and the divider, and
            // leaves only the referred-users count.
            val hasCode = !profile.referral.code.isNullOrBlank()
            if (hasCode) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Your code: ${profile.referral.code}",
                        modifier = Modifier.weight(1f),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Bold
                    )
                    // A tap copies the code as plain text, shows a short toast and sets the flag.
                    // It then starts a separate 1200 ms reset. With taps at 0 and 500 ms, the
                    // first reset clears the flag at 1200 ms.
                    IconButton(onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("Referral Code", profile.referral.code))
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                        copied.value = true
                        scope.launch { delay(1200); copied.value = false }
                    }) {
                        // The icon shows a check while the flag is true and the copy symbol once
                        // the reset clears it.
                        Icon(
                            imageVector = if (copied.value) Icons.Rounded.Check else Icons.Rounded.ContentCopy,
                            contentDescription = "Copy code",
                            tint = primaryAccent
                        )
                    }
                }
                // The divider sits inside the code branch, so it only appears when there is a code
                // row to separate from the count.
                Divider(color = textSecondary.copy(alpha = 0.2f))
            }
            Text(
                text = "People who used your code: ${profile.referral.referredUsersCount}",
                color = textPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
