/*
 * Renders the body of a withdrawal confirmation modal from state the caller owns. It shows a
 * header with the method icon, title and item description, then one text field per required input,
 * an optional country selector and a confirm button. Each field edit writes straight into the
 * caller's MutableState holders. The code reads isFormValid but never writes it, so whoever holds
 * that state must keep it in step with the fields. Confirming packs the required values into a
 * WithdrawalForm for onConfirm. While loading is true, editing, closing and confirming are all
 * blocked and the button shows a spinner.
 */
package com.soldador.xtrarewards.presentation.withdraw

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary

/**
 * All inputs arrive as constructor parameters and nothing is remembered inside the class. Any
 * state that must survive recomposition therefore lives in the MutableState arguments, which the
 * caller creates and also reads. A fresh instance per recomposition loses nothing, because the
 * class holds no state of its own.
 */
class WithdrawConfirmationModalContent(
    private val loading: Boolean,
    private val isFormValid: MutableState<Boolean>,
    private val onConfirm: (WithdrawalForm) -> Unit,
    private val email: MutableState<String>,
    private val requiresEmail: Boolean,
    private val phone: MutableState<String>,
    private val requiresPhone: Boolean,
    private val username: MutableState<String>,
    private val requiresUsername: Boolean,
    private val custom: MutableState<String>,
    private val customFieldName: String?,
    private val selectedCountryCode: String?,
    private val userProvidedId: MutableState<String>,
    private val requiresId: Boolean,
    private val methodIconUrl: String?,
    private val onDismiss: () -> Unit,
    private val itemDescription: String,
    private val textFieldColors: TextFieldColors,
    private val requiresCountry: Boolean,
    private val onCountryFieldClick: () -> Unit,
    private val costLabel: String,
) {
    /**
     * Declared as an operator so an instance can be called like a composable function. It lays out
     * a single column with 14dp between the header, the divider, the field block and the button.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(Spacing.large),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Header with subtle divider
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.regular)
            ) {
                // The image is held to a fixed 40dp rounded square, so the header keeps its layout
                // whether methodIconUrl is null, still loading or resolved.
                coil.compose.AsyncImage(
                    model = methodIconUrl,
                    contentDescription = "Method Icon",
                    modifier = Modifier
                        .size(40.dp)
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                )
                // A weight of 1f gives the title column all the width left between the icon and
                // the close button. Long item descriptions then wrap instead of pushing the close
                // button out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Confirm Withdrawal",
                        style = MaterialTheme.typography.titleMedium,
                        color = textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = itemDescription,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                    )
                }
                // Both the enabled flag and the guard inside the lambda stop dismissal while
                // loading, so the modal cannot be closed mid-request from this button.
                IconButton(onClick = { if (!loading) onDismiss() }, enabled = !loading) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
                }
            }
            // A near-transparent divider (8% of onSurface) separates the header from the inputs.
            Divider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f))

            // Every field below is shown only when its matching flag is set, and every field is
            // disabled while loading. Fields that are hidden keep whatever value their state
            // already holds, but that value is not sent on confirm.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The email keyboard and the Next action move focus on to whichever field comes
                // next.
                if (requiresEmail) {
                    OutlinedTextField(
                        value = email.value,
                        onValueChange = { email.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text("Email") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                        colors = textFieldColors
                    )
                }
                // The phone keyboard type is only an input hint; nothing here checks the format,
                // which is left to whatever sets isFormValid.
                if (requiresPhone) {
                    OutlinedTextField(
                        value = phone.value,
                        onValueChange = { phone.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text("Phone") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                        colors = textFieldColors
                    )
                }
                if (requiresUsername) {
                    OutlinedTextField(
                        value = username.value,
                        onValueChange = { username.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text("Username") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                        colors = textFieldColors
                    )
                }
                // The ID field uses a plain text keyboard, so letters are allowed as well as
                // digits.
                if (requiresId) {
                    OutlinedTextField(
                        value = userProvidedId.value,
                        onValueChange = { userProvidedId.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text("ID") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                        colors = textFieldColors
                    )
                }
                // The custom field appears only when customFieldName is non-null and not blank,
                // and that name is used as the label. Its Done action reflects that it is the last
                // typed field, since the country row is chosen through a picker rather than typed.
                if (!customFieldName.isNullOrBlank()) {
                    OutlinedTextField(
                        value = custom.value,
                        onValueChange = { custom.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text(customFieldName) },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        singleLine = true,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                        colors = textFieldColors
                    )
                }
                if (requiresCountry) {
                    // When selectedCountryCode is null the field shows an empty string. Otherwise
                    // it shows the results of flagEmoji and countryDisplayName for that code,
                    // joined by a single space.
                    val display = selectedCountryCode?.let { "${flagEmoji(it)} ${countryDisplayName(it)}" }
                        ?: ""
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement))
                    ) {
                        // The field is disabled and read-only, and it ignores edits, so it only
                        // displays the current choice. It is given no textFieldColors, which means
                        // it draws with the default disabled colours rather than the custom
                        // colours of the fields above.
                        OutlinedTextField(
                            value = display,
                            onValueChange = { },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = false,
                            readOnly = true,
                            label = { Text("Country") },
                            singleLine = true
                        )
                        // Transparent overlay so the disabled field still opens the country picker
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clickable(enabled = !loading) {
                                    // This logs under the WITHDRAW tag every time the overlay
                                    // receives a click, which happens only when not loading.
                                    Log.d("WITHDRAW", "Country overlay clicked in modal")
                                    onCountryFieldClick()
                                }
                        )
                    }
                }
            }

            // The button is disabled, and the click is also ignored, unless the state is not
            // loading and isFormValid is true. Both are read at the moment of composition or
            // click.
            Button(
                onClick = {
                    if (!loading && isFormValid.value) {
                        // Values whose flag is off are sent as null even if their state holds
                        // leftover text. For example, with requiresEmail true and requiresPhone
                        // false while phone holds "123", the form carries the email and phone =
                        // null. customFieldName and countryIso2 are passed exactly as given,
                        // whatever the custom-field check or requiresCountry decide.
                        onConfirm(
                            WithdrawalForm(
                                email = if (requiresEmail) email.value else null,
                                phone = if (requiresPhone) phone.value else null,
                                username = if (requiresUsername) username.value else null,
                                customValue = if (!customFieldName.isNullOrBlank()) custom.value else null,
                                customFieldName = customFieldName,
                                countryIso2 = selectedCountryCode,
                                userProvidedId = if (requiresId) userProvidedId.value else null
                            )
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !loading && isFormValid.value,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(Radii.buttonOrElement),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryAccent,
                    disabledContainerColor = primaryAccent.copy(alpha = 0.4f)
                ),
                contentPadding = PaddingValues(horizontal = Spacing.large, vertical = 0.dp)
            ) {
                // The spinner replaces costLabel while loading, so the button keeps its fixed 48dp
                // height but shows no text.
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp))
                } else {
                    Text(costLabel)
                }
            }
        }
    }
}
