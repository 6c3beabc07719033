/*
 * Models the three states of the profile screen: loading, a loaded profile with locally stored
 * session details, or an error message.
 */
package com.soldador.xtrarewards.presentation.profile

import com.soldador.xtrarewards.data.remote.dto.UserProfileDto

sealed class ProfileUiState {
    object Loading : ProfileUiState()
    data class Ready(
        val profile: UserProfileDto,
        val fullName: String?,
        val email: String?,
        val pictureUrl: String?,
        val usernameLocal: String?
    ) : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
}
