/*
 * Compose color constants for the app's Material 3 light and dark color schemes, plus a lone
 * Teal200. Every value is an opaque ARGB long whose top byte is FF. Each role is paired with an On
 * role, the color for text and icons drawn on that role.
 */
package lv.inbox.mailapp.theme

import androidx.compose.ui.graphics.Color

/**
 * Sits apart from both the light and the dark role sets below.
 */
val Teal200 = Color(0xFF03DAC5)

/**
 * Material 3 roles of the light and dark schemes in Theme.kt, a tonal palette around the brand red
 * (0xFFCC0717, lightModeMainDefault in AppCustomResources). The dark background is black like the
 * dark custom resources' main surface.
 */
val PrimaryLight = Color(0xFFCC0717)
val OnPrimaryLight = Color(0xFFFFFFFF)
val PrimaryContainerLight = Color(0xFFFFDAD5)
val OnPrimaryContainerLight = Color(0xFF410001)
val SecondaryLight = Color(0xFF775652)
val OnSecondaryLight = Color(0xFFFFFFFF)
val SecondaryContainerLight = Color(0xFFFFDAD5)
val OnSecondaryContainerLight = Color(0xFF2C1512)
val TertiaryLight = Color(0xFF705C2E)
val OnTertiaryLight = Color(0xFFFFFFFF)
val TertiaryContainerLight = Color(0xFFFBDFA6)
val OnTertiaryContainerLight = Color(0xFF251A00)
val OnBackgroundLight = Color(0xFF201A19)
val SurfaceVariantLight = Color(0xFFF5DDDA)
val OnSurfaceVariantLight = Color(0xFF534341)
val ErrorLight = Color(0xFFBA1A1A)
val OnErrorLight = Color(0xFFFFFFFF)
val ErrorContainerLight = Color(0xFFFFDAD6)
val OnErrorContainerLight = Color(0xFF410002)
val OutlineLight = Color(0xFF857371)

/**
 * The dark set reverses the light tones: main roles become pale and containers become deep. For
 * example, OnPrimaryContainerDark reuses FFDAD5, which is PrimaryContainerLight, so the red keeps
 * its contrast on dark surfaces.
 */
val PrimaryDark = Color(0xFFFFB4A9)
val OnPrimaryDark = Color(0xFF690002)
val PrimaryContainerDark = Color(0xFF930005)
val OnPrimaryContainerDark = Color(0xFFFFDAD5)
val SecondaryDark = Color(0xFFE7BDB7)
val OnSecondaryDark = Color(0xFF442925)
val SecondaryContainerDark = Color(0xFF5D3F3B)
val OnSecondaryContainerDark = Color(0xFFFFDAD5)
val TertiaryDark = Color(0xFFDEC48C)
val OnTertiaryDark = Color(0xFF3E2E04)
val TertiaryContainerDark = Color(0xFF564419)
val OnTertiaryContainerDark = Color(0xFFFBDFA6)
val BackgroundDark = Color(0xFF000000)
val OnBackgroundDark = Color(0xFFEDE0DE)
/**
 * A dark grey one step above the pure black background, so surfaces stay distinguishable from the
 * background.
 */
val SurfaceDark = Color(0xFF1C1C1E)
val SurfaceVariantDark = Color(0xFF534341)
val OnSurfaceVariantDark = Color(0xFFD8C2BF)
val ErrorDark = Color(0xFFFFB4AB)
val OnErrorDark = Color(0xFF690005)
val ErrorContainerDark = Color(0xFF93000A)
val OnErrorContainerDark = Color(0xFFFFDAD6)
val OutlineDark = Color(0xFFA08C8A)
