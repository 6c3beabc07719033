package com.soldador.xtrarewards.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * The stored identity, the referral card, the friend's-code entry (only until a code was entered)
 * and sign out. Signing out flips the auth state, and the app then shows the login screen.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val copied = remember { mutableStateOf(false) }
    val referralInput = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize().background(darkBackground)) {
        when (val s = state) {
            is ProfileUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = primaryAccent)
            is ProfileUiState.Error -> ErrorState(s.message, onRetry = viewModel::refresh)
            is ProfileUiState.Ready -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        AsyncImage(
                            model = s.pictureUrl,
                            contentDescription = "Profile picture",
                            modifier = Modifier.size(96.dp).clip(CircleShape)
                        )
                        s.fullName?.let {
                            Text(it, color = textPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        }
                        s.email?.let { Text(it, color = textSecondary) }
                        s.usernameLocal?.let { Text("@$it", color = textSecondary) }
                    }
                }
                item { ReferralCardItem(s.profile, context, scope, copied) }
                if (!s.profile.referral.hasEnteredCode) {
                    item { with(ReferralCodeItem(context, viewModel, referralInput, isSubmitting)) { ReferralCodeContent() } }
                }
                item {
                    Button(onClick = { viewModel.signOut {} }, modifier = Modifier.fillMaxWidth()) {
                        Text("Sign out")
                    }
                }
            }
        }
    }
}
