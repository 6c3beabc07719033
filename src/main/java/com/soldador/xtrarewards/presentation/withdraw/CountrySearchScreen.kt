/*
 * Shows a searchable list of the country codes that the previous navigation destination stored in
 * its saved state under "allowed_countries", and hands the chosen code back to it. The codes are
 * trimmed and uppercased, turned into CountryUiItem rows with a display name and flag, sorted by
 * lowercased name, then narrowed by the query text. Tapping a row writes "selected_country" into
 * the previous entry's saved state and then pops, so the caller reads it once it is back on top.
 * The back button pops without writing anything.
 */
package com.soldador.xtrarewards.presentation.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallTopAppBar
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavController
import com.soldador.xtrarewards.ui.theme.darkBackground
import com.soldador.xtrarewards.ui.theme.primaryAccent
import com.soldador.xtrarewards.ui.theme.textPrimary
import com.soldador.xtrarewards.ui.theme.textSecondary

@Composable
fun CountrySearchScreen(
    navController: NavController
) {
    // If this screen is the first destination there is no previous entry, so the allowed list ends
    // up empty and no rows are shown.
    val backStackEntry = navController.previousBackStackEntry
    val allowed = backStackEntry?.savedStateHandle
        ?.get<ArrayList<String>>("allowed_countries")
    // Normalising makes " us" and "us" both become "US", which is the form the name and flag
    // helpers receive.
    val allowedCountries: List<String> = allowed?.map { it.trim().uppercase() } ?: emptyList()

    // List equality is structural, so this is rebuilt only when the codes change, even though the
    // map above produces a new list on every recomposition.
    val allCountries = remember(allowedCountries) {
        allowedCountries.map { code ->
            CountryUiItem(
                code = code,
                name = countryDisplayName(code),
                flag = flagEmoji(code)
            )
        }.sortedBy { it.name.lowercase() }
    }

    // rememberSaveable keeps the typed query across configuration changes, unlike the derived
    // lists, which are recomputed from it.
    var query by rememberSaveable { mutableStateOf("") }

    val filtered = remember(allCountries, query) {
        // A query of only spaces counts as empty and shows every country.
        val q = query.trim()
        if (q.isEmpty()) allCountries
        else allCountries.filter {
            // A match on either the name or the code counts, ignoring case. For example, "us"
            // matches the code "US" and also any name containing "us".
            it.name.contains(q, ignoreCase = true) || it.code.contains(q, ignoreCase = true)
        }
    }

    Scaffold(
        topBar = {
            SmallTopAppBar(
                title = { CountrySearchTitle() },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        CountrySearchBackIcon()
                    }
                }
            )
        },
        containerColor = darkBackground
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(Spacing.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                label = { CountrySearchSearchLabel() },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                singleLine = true,
                shape = RoundedCornerShape(Radii.buttonOrElement),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedBorderColor = primaryAccent,
                    unfocusedBorderColor = textSecondary.copy(alpha = 0.3f),
                    cursorColor = primaryAccent,
                    focusedLabelColor = primaryAccent,
                    unfocusedLabelColor = textSecondary
                )
            )

            Spacer(Modifier.height(Spacing.regular))

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(Spacing.medium)
            ) {
                // Keying by code lets rows keep their identity as filtering adds and removes
                // items.
                items(filtered, key = { it.code }) { item ->
                    CountryListItem(item = item) {
                        // This must run before popBackStack, because after the pop
                        // previousBackStackEntry no longer points at the screen that asked for the
                        // country.
                        navController.previousBackStackEntry
                            ?.savedStateHandle
                            ?.set("selected_country", item.code)
                        navController.popBackStack()
                    }
                }
            }
        }
    }
}
