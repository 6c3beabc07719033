package com.soldador.xtrarewards.data.remote.dto

/**
 * Remote settings as string pairs, e.g. "min_required_version", "latest_version",
 * "update_message", "optional_update_message", "update_url_android", "youtube_tutorial_url".
 */
data class AppConfigResponse(
    val config: Map<String, String>
)
