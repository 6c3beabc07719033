/*
 * Carries the tutorial video screen's state: a loading flag, an optional error text and the
 * fetched videos.
 */
package com.soldador.xtrarewards.presentation.tutorials

import com.soldador.xtrarewards.data.remote.dto.TutorialVideoDto

data class TutorialVideosUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val videos: List<TutorialVideoDto> = emptyList()
)
