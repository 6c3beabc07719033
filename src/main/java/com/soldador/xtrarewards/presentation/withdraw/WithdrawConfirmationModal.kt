/*
 * Builds the withdrawal confirmation dialog for one PaymentOptionDto. It keeps the form inputs as
 * saveable state and recomputes on every recomposition whether each field the option requires is
 * filled. It also formats the point cost and passes everything to
 * WithdrawConfirmationModalContent, whose result is drawn inside a Dialog card. The country is not
 * held here: the caller passes in the selected code and receives onChooseCountry taps.
 */
package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.window.Dialog
import com.soldador.xtrarewards.data.remote.dto.PaymentOptionDto
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary
import java.text.DecimalFormat

/**
 * Dialog around WithdrawConfirmationModalContent. The inputs are saveable, so they survive the
 * trip to the country search screen; the form is valid once every shown field is filled.
 */
@Composable
fun WithdrawConfirmationModal(
    option: PaymentOptionDto,
    selectedCountryName: String?,
    selectedCountryCode: String?,
    isSubmitting: Boolean,
    onDismiss: () -> Unit,
    onChooseCountry: () -> Unit,
    onConfirm: (WithdrawalForm) -> Unit
) {
    // Each input is passed down as a MutableState object, so the content composable writes into it
    // and this function reads the new value on the next recomposition.
    val email = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val username = rememberSaveable { mutableStateOf("") }
    val custom = rememberSaveable { mutableStateOf("") }
    val userProvidedId = rememberSaveable { mutableStateOf("") }
    // Plain remember is enough here, because the value is reassigned from the saveable inputs on
    // every recomposition.
    val isFormValid = remember { mutableStateOf(false) }
    // Each term passes when its field is not required or is filled. For example, an option that
    // needs email and country is valid only with a non-blank email and a non-null country code.
    // The custom field counts as required whenever customFieldName is non-blank.
    isFormValid.value = (!option.requiresEmail || email.value.isNotBlank()) &&
        (!option.requiresPhone || phone.value.isNotBlank()) &&
        (!option.requiresUsername || username.value.isNotBlank()) &&
        (!option.requiresId || userProvidedId.value.isNotBlank()) &&
        (option.customFieldName.isNullOrBlank() || custom.value.isNotBlank()) &&
        (!option.requiresCountry || selectedCountryCode != null)
    // The discounted cost wins when present. The 0.## pattern drops zero decimals, so 150.0 shows
    // as "150" and 12.5 as "12.5".
    val cost = DecimalFormat("0.##").format(option.discountedPointsRequired ?: option.pointsRequired)
    // WithdrawConfirmationModalContent returns a composable lambda, which is invoked inside the
    // card below.
    val content = WithdrawConfirmationModalContent(
        loading = isSubmitting,
        isFormValid = isFormValid,
        onConfirm = onConfirm,
        email = email,
        requiresEmail = option.requiresEmail,
        phone = phone,
        requiresPhone = option.requiresPhone,
        username = username,
        requiresUsername = option.requiresUsername,
        custom = custom,
        customFieldName = option.customFieldName,
        selectedCountryCode = selectedCountryCode,
        userProvidedId = userProvidedId,
        requiresId = option.requiresId,
        methodIconUrl = null,
        onDismiss = onDismiss,
        itemDescription = option.description,
        textFieldColors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary,
            unfocusedTextColor = textPrimary,
            focusedBorderColor = primaryAccent,
            unfocusedBorderColor = textSecondary.copy(alpha = 0.3f),
            cursorColor = primaryAccent,
            focusedLabelColor = primaryAccent,
            unfocusedLabelColor = textSecondary
        ),
        requiresCountry = option.requiresCountry,
        onCountryFieldClick = onChooseCountry,
        costLabel = "Confirm ($cost points)"
    )
    // Dismissing the dialog from outside or with back calls the same onDismiss that the content's
    // own dismiss action uses.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(Radii.card),
            colors = CardDefaults.cardColors(containerColor = cardBackground)
        ) { content() }
    }
}
