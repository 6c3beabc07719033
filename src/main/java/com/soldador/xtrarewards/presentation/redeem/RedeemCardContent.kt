/*
 * Draws the redeem form from one RedeemUiState and sends user actions back to RedeemViewModel.
 * Every value it shows comes from the constructor fields, and invoke() reads them on each
 * composition. Typing and clipboard pastes both go through viewModel.onKeyChange, and the IME Done
 * key and the button both go through viewModel.submit, so the view model is the one place where
 * key changes and submits are handled. Both submit paths use the same guard: ui.isValid must be
 * true and ui.isSubmitting must be false.
 */
package com.soldador.xtrarewards.presentation.redeem

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * Content of the redeem card: gift icon, key field and submit button.
 */
internal class RedeemCardContent(
    private val ui: RedeemUiState,
    private val viewModel: RedeemViewModel,
    private val iconScale: State<Float>,
    private val clipboard: ClipboardManager,
    private val context: Context,
) {
    /**
     * invoke() lets a caller use an instance as a composable call. It only reads the ui it was
     * built with, so showing a newer state means building the content again with the new
     * RedeemUiState.
     */
    @Composable
    operator fun invoke() {
        // Reading iconScale.value inside this composition makes the gift icon recompose whenever
        // that State changes, so the icon's size follows the animation driven from outside.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Gift icon
            Icon(
                imageVector = Icons.Filled.CardGiftcard,
                contentDescription = "Gift Icon",
                modifier = Modifier
                    .size(48.dp)
                    .scale(iconScale.value),
                tint = primaryAccent,
            )

            // Key text field with clipboard paste
            // The field's red outline comes from a non-empty key that is not valid, not from
            // ui.isError, so an empty key never shows the error state.
            OutlinedTextField(
                value = ui.keyText,
                onValueChange = viewModel::onKeyChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Redeem Key") },
                trailingIcon = {
                    Row {
                        // Paste from clipboard
                        IconButton(
                            onClick = {
                                val clip = clipboard.getText()?.text
                                if (!clip.isNullOrBlank()) {
                                    // The pasted text replaces the whole key rather than being
                                    // inserted at the cursor, and it goes through the same
                                    // onKeyChange path as typed input, so the view model validates
                                    // it the same way.
                                    viewModel.onKeyChange(clip)
                                    // The toast only appears after a real paste. A null or blank
                                    // clipboard leaves the key unchanged and shows nothing.
                                    Toast.makeText(context, "Key pasted", Toast.LENGTH_SHORT).show()
                                }
                            },
                        ) {
                            // This button is always shown, even while a submit is running.
                            Icon(Icons.Default.ContentPaste, contentDescription = "Paste from clipboard")
                        }

                        // Trailing icon reflecting status
                        when {
                            // The branches are checked in order, so a running submit shows the
                            // spinner even when the key is also valid or in error.
                            ui.isSubmitting -> {
                                // The Box is fixed at the same 20dp as the other status icons, so
                                // the trailing area keeps its size when the spinner replaces an
                                // icon.
                                Box(modifier = Modifier.size(20.dp)) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        strokeWidth = 2.dp,
                                        color = primaryAccent,
                                    )
                                }
                            }
                            // isValid is checked before isError, so if both are true the check
                            // mark is shown, not the error icon.
                            ui.isValid -> {
                                Icon(
                                    Icons.Default.CheckCircle,
                                    contentDescription = "Valid",
                                    tint = primaryAccent,
                                    modifier = Modifier.size(20.dp),
                                )
                            }
                            // This error icon depends on ui.isError, while the field outline
                            // depends on the key being non-empty and not valid, so the two can
                            // disagree.
                            ui.isError -> {
                                Icon(
                                    Icons.Default.Error,
                                    contentDescription = "Invalid",
                                    tint = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.size(20.dp),
                                )
                            }
                            else -> {
                                // The plain key icon is the idle case: not submitting, not valid
                                // and not in error.
                                Icon(Icons.Default.Key, contentDescription = "Key input")
                            }
                        }
                    }
                },
                supportingText = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = if (ui.errorMessage.isNotEmpty()) Arrangement.Start else Arrangement.SpaceBetween,
                    ) {
                        // At most one Text is ever placed in this Row. The error message hides
                        // everything else, the warning needs the key to be not valid, and the
                        // counter needs it to be valid. Because of this, SpaceBetween with a
                        // single child also places that child at the start.
                        if (ui.errorMessage.isNotEmpty()) {
                            Text(
                                text = "\u274C ${ui.errorMessage}",
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        } else if (!ui.isValid && ui.keyText.isNotEmpty()) {
                            // This warning appears only for a non-empty key that is not valid and
                            // has no server error, so an empty field shows no hint. Its wording is
                            // fixed here and does not come from the view model.
                            Text(
                                text = "\u26A0\uFE0F Key must be at least 8 characters",
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Character counter, shown only when valid
                        if (ui.isValid && ui.errorMessage.isEmpty()) {
                            // The counter turns to the error colour once the length passes 80
                            // percent of maxKeyLength. For example, with a maxKeyLength of 20 the
                            // limit is 16.0, so 17 characters show as red.
                            Text(
                                text = "${ui.keyText.length}/${ui.maxKeyLength}",
                                color = if (ui.keyText.length > ui.maxKeyLength * 0.8f)
                                    MaterialTheme.colorScheme.error
                                else
                                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.labelSmall,
                                maxLines = 1,
                                overflow = TextOverflow.Clip,
                            )
                        }
                    }
                },
                isError = ui.keyText.isNotEmpty() && !ui.isValid,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    if (ui.isValid && !ui.isSubmitting) {
                        // This uses the same guard as the button's enabled flag, so pressing Done
                        // cannot start a second submit while one is running or send a key that is
                        // not valid.
                        viewModel.submit()
                    }
                }),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    cursorColor = primaryAccent,
                    focusedBorderColor = primaryAccent,
                    unfocusedBorderColor = textSecondary.copy(alpha = 0.4f),
                    errorBorderColor = MaterialTheme.colorScheme.error,
                    focusedLabelColor = primaryAccent,
                    unfocusedLabelColor = textSecondary,
                ),
            )

            // Submit button
            Button(
                onClick = { viewModel.submit() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = ui.isValid && !ui.isSubmitting,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryAccent,
                ),
            ) {
                // The button is disabled while submitting, so the spinner is drawn inside a
                // disabled button in place of the label.
                if (ui.isSubmitting) {
                    // The spinner uses the same 20dp size and 2dp stroke as the one in the text
                    // field.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.surface,
                    )
                } else {
                    // The label appears whenever no submit is running, even when the button is
                    // disabled because the key is not valid.
                    Text("REDEEM", fontSize = 16.sp)
                }
            }
        }
    }
}
