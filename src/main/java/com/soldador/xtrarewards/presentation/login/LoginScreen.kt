package com.soldador.xtrarewards.presentation.login

import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * Shown while signed out. The Google button runs Play services' sign-in and hands the account's
 * ID token to the view model; Banned and Error show their message until reset.
 */
@Composable
fun LoginScreen(
    googleSignInClient: GoogleSignInClient,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            account.idToken?.let { viewModel.signInWithGoogleToken(it) }
        } catch (e: ApiException) {
            // A cancelled or failed chooser leaves the screen as it was.
            Log.w("XtraRewards", "Google sign-in failed: ${e.statusCode}")
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(darkBackground).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
    ) {
        Text("XtraRewards", color = textPrimary, style = MaterialTheme.typography.headlineLarge)
        val colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
        when (val state = uiState) {
            LoginUiState.Loading -> CircularProgressIndicator(color = primaryAccent)
            is LoginUiState.Banned -> {
                Text(state.message, color = textSecondary, textAlign = TextAlign.Center)
                Button(onClick = { viewModel.resetState() }, colors = colors) { Text("OK") }
            }
            is LoginUiState.Error -> {
                Text(state.message, color = textSecondary, textAlign = TextAlign.Center)
                Button(onClick = { viewModel.resetState() }, colors = colors) { Text("Try again") }
            }
            // Success stays set after a later sign-out, so it shows the button like Idle.
            else -> Button(onClick = { launcher.launch(googleSignInClient.signInIntent) }, colors = colors) {
                Text("Sign in with Google")
            }
        }
    }
}
