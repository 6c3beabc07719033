package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TutorialVideoDto(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("video_url") val videoUrl: String
)
