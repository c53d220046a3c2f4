/*
 * Fixed ARGB color constants that the theme maps into Material color schemes.
 */
package com.brasato.ui.theme

import androidx.compose.ui.graphics.Color

// Primary
val Primary = Color(0xFF1A73E8)
val OnPrimary = Color(0xFFFFFFFF)
val PrimaryContainer = Color(0xFF1557B0)
val OnPrimaryContainer = Color(0xFFD3E3FD)

// Secondary
val Secondary = Color(0xFF34A853)
val OnSecondary = Color(0xFFFFFFFF)
val SecondaryContainer = Color(0xFF0D652D)

// Error
val Error = Color(0xFFEA4335)
val OnError = Color(0xFFFFFFFF)

// Background
val BackgroundDark = Color(0xFF121212)
val SurfaceDark = Color(0xFF1E1E1E)
val SurfaceVariantDark = Color(0xFF2C2C2C)
val OnSurfaceDark = Color(0xFFE8E8E8)
val OnSurfaceVariantDark = Color(0xFFAAAAAA)
