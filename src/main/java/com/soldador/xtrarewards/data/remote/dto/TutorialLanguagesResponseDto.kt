package com.soldador.xtrarewards.data.remote.dto

data class TutorialLanguagesResponseDto(
    val languages: List<TutorialLanguageDto>
)
