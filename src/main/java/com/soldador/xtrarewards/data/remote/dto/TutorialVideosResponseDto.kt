package com.soldador.xtrarewards.data.remote.dto

data class TutorialVideosResponseDto(
    val videos: List<TutorialVideoDto>
)
