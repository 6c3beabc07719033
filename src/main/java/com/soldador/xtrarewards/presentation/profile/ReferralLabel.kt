/*
 * Holds the fixed label text shown for a friend's referral code.
 */
package com.soldador.xtrarewards.presentation.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val referralLabel: @Composable () -> Unit = { Text("Friend's referral code") }
