/*
 * Shows the tutorial videos for one id or slug as a list of tappable cards that open each video's
 * URL, with loading, error and empty states in between. TutorialVideosScreen reads a UI state from
 * the view model and picks one state to draw inside TutorialScaffold, which supplies the top bar,
 * back navigation and padded column. VideoItem draws a single row and passes taps back to the
 * screen, which opens the link.
 */
package com.soldador.xtrarewards.presentation.tutorials

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.soldador.xtrarewards.data.remote.dto.TutorialVideoDto
import com.soldador.xtrarewards.openUrl
import com.soldador.xtrarewards.presentation.components.EmptyState
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary

@Composable
fun TutorialVideosScreen(
    navController: NavController,
    idOrSlug: String,
    model: TutorialVideosViewModel = hiltViewModel()
) {
    // collectAsState with no initial value needs a StateFlow, so getState must hand back one whose
    // current value drives the first frame; any change in it redraws the screen.
    val ui by model.getState(idOrSlug).collectAsState()
    // The context is read here, during composition, so the click lambda below can use it later.
    val ctx = LocalContext.current

    TutorialScaffold("Tutorial Videos", navController) {
        // Branches are checked in order, so a state that is loading and also has an error shows
        // the placeholders, and an empty list only counts once loading is over and there is no
        // error.
        when {
            // Four empty cards stand in for rows while loading. Each card is followed by an 8dp
            // spacer and the scaffold column adds its own 16dp, so neighbouring placeholders sit
            // 16 + 8 + 16 = 40dp apart.
            ui.isLoading -> repeat(4) {
                androidx.compose.material3.Card(
                    modifier = Modifier.fillMaxWidth().height(72.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = cardBackground)
                ) {}
                Spacer(Modifier.height(8.dp))
            }

            // The retry action asks the view model to reload the same idOrSlug this screen was
            // opened with.
            ui.error != null -> ErrorState(ui.error!!) { model.reload(idOrSlug) }
            ui.videos.isEmpty() -> EmptyState()

            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by id, so each id must be unique in the list, because Compose
                // rejects duplicate keys in a lazy list.
                items(ui.videos, key = { it.id }) { v ->
                    VideoItem(v) {
                        // The URL is passed unchanged to openUrl together with the context
                        // captured above.
                        openUrl(ctx, v.videoUrl)
                    }
                }
            }
        }
    }
}

/**
 * The tutorial screens' frame: a centred top bar with the title and a back arrow, over a padded
 * column on the dark background.
 */
@Composable
internal fun TutorialScaffold(
    title: String,
    navController: NavController,
    spacing: Dp = 16.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The Scaffold's inner padding keeps the content clear of the top bar, and the extra 16dp adds
    // a margin inside that area.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // Back pops this screen off the navigation stack through navigateUp.
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = darkBackground,
                    navigationIconContentColor = textPrimary,
                    titleContentColor = textPrimary
                )
            )
        },
        containerColor = darkBackground
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBackground)
                .padding(inner)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(spacing),
            content = content
        )
    }
}

@Composable
private fun VideoItem(video: TutorialVideoDto, onClick: () -> Unit) {
    // The whole card is clickable, so a tap anywhere on the row opens the video.
    androidx.compose.material3.Card(
        shape = RoundedCornerShape(16.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = cardBackground),
        modifier = Modifier.fillMaxWidth().clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The play icon has no content description, so accessibility services read only the
            // title.
            Icon(
                imageVector = Icons.Rounded.PlayCircle,
                contentDescription = null,
                tint = primaryAccent
            )
            // Weight 1f gives the title all the width left after the icon and the 12dp gap.
            Text(
                text = video.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = textPrimary,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
