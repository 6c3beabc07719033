package com.soldador.xtrarewards.presentation.startup

sealed class StartupState {
    object Loading : StartupState()
    object CanProceed : StartupState()
    // We pass data to show if an update is needed
    data class NeedsUpdate(
        val message: String,
        val url: String,
        val isForced: Boolean // True = Hard Block, False = Soft Warning
    ) : StartupState()
}
