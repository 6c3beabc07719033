/*
 * Shows the tutorial languages held by TutorialLanguagesViewModel inside TutorialScaffold. The
 * screen reads one UI state flow and picks one of four views from it: placeholder cards while
 * loading, an error with retry, an empty message, or a tappable list. Retry calls loadLanguages on
 * the same model. Tapping a language only navigates and changes no state here.
 */
package com.soldador.xtrarewards.presentation.tutorials

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.soldador.xtrarewards.presentation.components.ErrorState
import com.soldador.xtrarewards.ui.theme.cardBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

/**
 * Lists the tutorial languages; a language opens its videos at the route "tutorials/{idOrSlug}".
 */
@Composable
fun TutorialLanguagesScreen(
    navController: NavController,
    model: TutorialLanguagesViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the model emits a new UI state.
    val ui by model.uiState.collectAsState()

    TutorialScaffold("Tutorials", navController, spacing = 12.dp) {
        // Same order as the videos screen: loading, then error, then empty, then the list.
        when {
            // Four empty 56dp cards act as placeholders. Loading is checked first, so it wins even
            // if an error or a list is also set.
            ui.isLoading -> repeat(4) {
                Card(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = cardBackground)
                ) {}
            }
            // The !! cannot fail because this branch is reached only after error was checked to be
            // non-null. The retry lambda reloads the languages on the same model.
            ui.error != null -> ErrorState(message = ui.error!!) { model.loadLanguages() }
            // This branch is reached only when the screen is not loading and has no error, so an
            // empty list means the load finished with nothing to show.
            ui.languages.isEmpty() -> Text(
                "No tutorials available yet.",
                color = textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(top = 48.dp)
            )
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying items by id lets the lazy list keep each card's identity across updates.
                // Ids must be unique, because LazyColumn throws on duplicate keys.
                items(ui.languages, key = { it.id }) { language ->
                    Card(
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = cardBackground),
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The route is built from the slug, not the id. A language with slug
                            // "english" opens "tutorials/english".
                            navController.navigate("tutorials/${language.slug}")
                        }
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The icon is decorative, so it has no content description and screen
                            // readers read only the language name.
                            Icon(Icons.Rounded.Language, contentDescription = null, tint = primaryAccent)
                            Text(
                                text = language.name,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold,
                                color = textPrimary
                            )
                        }
                    }
                }
            }
        }
    }
}
