package com.soldador.xtrarewards.ui.theme

import androidx.compose.ui.graphics.Color

// Plain dark palette; text colours stay readable on both backgrounds.
val darkBackground = Color(0xFF121212)
val cardBackground = Color(0xFF1E1E1E)
val primaryAccent = Color(0xFF4CAF50)
val textPrimary = Color(0xFFFFFFFF)
val textSecondary = Color(0xFFB0B0B0)
