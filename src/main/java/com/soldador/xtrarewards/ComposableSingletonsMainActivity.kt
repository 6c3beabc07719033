package com.soldador.xtrarewards

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.soldador.xtrarewards.presentation.leaderboard.LeaderboardScreen
import com.soldador.xtrarewards.presentation.profile.ProfileScreen
import com.soldador.xtrarewards.presentation.redeem.RedeemScreen

// Shared content lambdas for the redeem, leaderboard and profile navigation destinations.
@Suppress("ktlint")
object `ComposableSingletons$MainActivityKt` {
    /**
     * The back-stack entry is ignored. Each screen takes no arguments, and one lambda instance is
     * shared.
     */
    internal val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RedeemScreen()
    }
    internal val lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LeaderboardScreen()
    }
    internal val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ProfileScreen()
    }
}
