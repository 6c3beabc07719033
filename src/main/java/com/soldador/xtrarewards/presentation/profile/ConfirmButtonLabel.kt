/*
 * Shows the content of a confirm button's row. While a submission runs, it shows a small spinner,
 * and otherwise the text Confirm.
 */
package com.soldador.xtrarewards.presentation.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ConfirmButtonLabel(isSubmitting: MutableState<Boolean>) {
    // Reading the caller-owned state's value here makes the label recompose whenever the caller
    // flips it.
    if (isSubmitting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else {
        Text("Confirm")
    }
}
