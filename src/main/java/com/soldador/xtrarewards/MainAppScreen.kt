package com.soldador.xtrarewards

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Leaderboard
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Redeem
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.soldador.xtrarewards.broadcast.WithdrawalBus
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.AuthState
import com.soldador.xtrarewards.presentation.history.HistoryScreen
import com.soldador.xtrarewards.presentation.home.HomeScreen
import com.soldador.xtrarewards.presentation.login.LoginScreen
import com.soldador.xtrarewards.presentation.startup.StartupState
import com.soldador.xtrarewards.presentation.startup.StartupViewModel
import com.soldador.xtrarewards.presentation.tutorials.TutorialLanguagesScreen
import com.soldador.xtrarewards.presentation.tutorials.TutorialVideosScreen
import com.soldador.xtrarewards.presentation.withdraw.CountrySearchScreen
import com.soldador.xtrarewards.presentation.withdraw.WithdrawScreen
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * The app's root: nothing while start-up checks run (the splash covers it), the forced-update
 * block, or the optional-update dialog over the login screen or the main screens, as the auth
 * state says.
 */
@Composable
fun MainAppScreen(
    startupViewModel: StartupViewModel,
    authRepository: AuthRepository,
    googleSignInClient: GoogleSignInClient
) {
    val startupState by startupViewModel.startupState.collectAsState()
    val authState by authRepository.authState.collectAsState()
    val context = LocalContext.current

    // The bus replays nothing, so its texts reach the user only while the app is open.
    LaunchedEffect(Unit) {
        WithdrawalBus.events.collect { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
    }

    val state = startupState
    when {
        state is StartupState.Loading -> Box(Modifier.fillMaxSize().background(darkBackground))
        state is StartupState.NeedsUpdate && state.isForced -> ForcedUpdateScreen(state)
        else -> {
            if (state is StartupState.NeedsUpdate) {
                AlertDialog(
                    onDismissRequest = { startupViewModel.dismissOptionalUpdate() },
                    title = { Text("Update available") },
                    text = { Text(state.message) },
                    confirmButton = { TextButton(onClick = { openUrl(context, state.url) }) { Text("Update") } },
                    dismissButton = {
                        TextButton(onClick = { startupViewModel.dismissOptionalUpdate() }) { Text("Later") }
                    }
                )
            }
            when (authState) {
                AuthState.LOADING -> Box(Modifier.fillMaxSize().background(darkBackground))
                AuthState.UNAUTHENTICATED -> LoginScreen(googleSignInClient)
                AuthState.AUTHENTICATED -> MainScreens()
            }
        }
    }
}

internal fun openUrl(context: Context, url: String) {
    // An empty or unhandled URL has no activity to open it.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

@Composable
private fun ForcedUpdateScreen(state: StartupState.NeedsUpdate) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().background(darkBackground).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
    ) {
        Text("Update required", color = textPrimary, style = MaterialTheme.typography.headlineSmall)
        Text(state.message, color = textSecondary, textAlign = TextAlign.Center)
        Button(
            onClick = { openUrl(context, state.url) },
            colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
        ) { Text("Update") }
    }
}

private val bottomTabs = listOf(
    Triple("home", "Home", Icons.Rounded.Home),
    Triple("redeem", "Redeem", Icons.Rounded.Redeem),
    Triple("withdraw", "Withdraw", Icons.Rounded.AccountBalanceWallet),
    Triple("leaderboard", "Leaderboard", Icons.Rounded.Leaderboard),
    Triple("profile", "Profile", Icons.Rounded.Person)
)

@Composable
private fun MainScreens() {
    val navController = rememberNavController()
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    Scaffold(
        containerColor = darkBackground,
        bottomBar = {
            NavigationBar(containerColor = cardBackground) {
                bottomTabs.forEach { (route, label, icon) ->
                    NavigationBarItem(
                        selected = currentRoute == route,
                        onClick = {
                            navController.navigate(route) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = primaryAccent,
                            selectedTextColor = primaryAccent,
                            unselectedIconColor = textSecondary,
                            unselectedTextColor = textSecondary,
                            indicatorColor = darkBackground
                        )
                    )
                }
            }
        }
    ) { padding ->
        NavHost(navController, startDestination = "home", modifier = Modifier.padding(padding)) {
            composable("home") { HomeScreen(navController) }
            composable("redeem", content = TabScreens.redeem)
            composable("withdraw") { WithdrawScreen(navController = navController) }
            composable("leaderboard", content = TabScreens.leaderboard)
            composable("profile", content = TabScreens.profile)
            composable("tutorials") { TutorialLanguagesScreen(navController) }
            composable(
                "tutorials/{idOrSlug}",
                arguments = listOf(navArgument("idOrSlug") { type = NavType.StringType })
            ) { entry -> TutorialVideosScreen(navController, entry.arguments?.getString("idOrSlug").orEmpty()) }
            composable("withdrawal_history") { HistoryScreen(navController) }
            composable("country_search") { CountrySearchScreen(navController) }
        }
    }
}
