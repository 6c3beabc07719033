/*
 * Shows a referral code text field and a submit button inside a lazy list item. The typed text and
 * a submitting flag live in MutableState objects handed in by the caller, so they survive
 * recomposition and can be shared. A tap on the button rejects blank input, or else raises the
 * flag and passes the text to the view model. The view model's callback lowers the flag, shows its
 * message as a toast and clears the field on success.
 */
package com.soldador.xtrarewards.presentation.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * The class owns neither state holder; it only reads and writes the values the caller created.
 */
class ReferralCodeItem(
    private val context: Context,
    private val viewModel: ProfileViewModel,
    private val referralInput: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.ReferralCodeContent() {
        AnimatedVisibility(visible = true) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each keystroke writes the whole new string back to referralInput unchanged, with
                // no trimming or filtering.
                OutlinedTextField(
                    value = referralInput.value,
                    onValueChange = { referralInput.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = referralLabel,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done,
                    ),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        focusedTextColor = textPrimary,
                        unfocusedTextColor = textPrimary,
                        cursorColor = primaryAccent,
                        focusedBorderColor = primaryAccent,
                        unfocusedBorderColor = textSecondary.copy(alpha = 0.3f),
                        focusedLabelColor = primaryAccent,
                        unfocusedLabelColor = textSecondary,
                    ),
                )
                // While a request is pending the button is disabled, so a second tap cannot start
                // a duplicate submission; it is enabled again once the callback resets the flag.
                val enabled = !isSubmitting.value
                Button(
                    onClick = {
                        if (referralInput.value.isBlank()) {
                            // isBlank treats whitespace-only input such as "   " as empty, so no
                            // request is sent for it.
                            Toast.makeText(context, "Please enter a code", Toast.LENGTH_SHORT).show()
                        } else {
                            // The flag is raised before the call, so the button disables on the
                            // next recomposition even if the reply is slow.
                            isSubmitting.value = true
                            // The raw, untrimmed text is submitted, and the callback receives a
                            // success flag and a message.
                            viewModel.submitReferralCode(referralInput.value) { success, msg ->
                                isSubmitting.value = false
                                // The message is shown whether or not the submission succeeded.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                // The field is cleared only on success, so after a failure the
                                // user can correct the code in place.
                                if (success) referralInput.value = ""
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    shape = RoundedCornerShape(12.dp),
                ) {
                    // The label receives the state holder itself rather than its current value.
                    ConfirmButtonLabel(isSubmitting)
                }
            }
        }
    }
}
