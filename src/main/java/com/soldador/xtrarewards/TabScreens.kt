/*
 * Each lambda has the receiver and parameter shape of a navigation destination's content. It
 * ignores the back stack entry and shows one screen with no arguments.
 */
package com.soldador.xtrarewards

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.soldador.xtrarewards.presentation.leaderboard.LeaderboardScreen
import com.soldador.xtrarewards.presentation.profile.ProfileScreen
import com.soldador.xtrarewards.presentation.redeem.RedeemScreen

// Shared content lambdas for the redeem, leaderboard and profile navigation destinations.
object TabScreens {
    internal val redeem: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RedeemScreen()
    }
    internal val leaderboard: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LeaderboardScreen()
    }
    internal val profile: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ProfileScreen()
    }
}
