/*
 * Carries the tutorial language screen's state: a loading flag, an optional error text and the
 * fetched languages.
 */
package com.soldador.xtrarewards.presentation.tutorials

import com.soldador.xtrarewards.data.remote.dto.TutorialLanguageDto

data class TutorialLanguagesUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val languages: List<TutorialLanguageDto> = emptyList()
)
