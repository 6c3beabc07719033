package com.soldador.xtrarewards.data.remote.dto

/**
 * Either id or slug names the language in the tutorials/{idOrSlug}/videos path.
 */
data class TutorialLanguageDto(
    val id: Int,
    val slug: String,
    val name: String
)
