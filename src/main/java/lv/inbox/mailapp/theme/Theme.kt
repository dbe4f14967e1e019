/*
 * Maps a theme name to a Material 3 color scheme and to a light or dark bundle of app drawables
 * and colors, then wraps the UI in both. It can also tint the system bars to match. The same
 * string drives both choices, so a colored theme always pairs with the light bundle.
 * `rememberWindowSize` sorts the screen width and height into size classes. The two bundles must
 * list their values in the same order as the `AppCustomResources` constructor takes them.
 */
package lv.inbox.mailapp.theme

import android.annotation.SuppressLint
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController


@Composable
fun JetPackComposeTheme(
    theme: String,
    isTransparentSystemUI: Boolean = false,
    content: @Composable () -> Unit
) {
    // Colors
    val colorScheme = when (theme) {
        // String matching is exact and case-sensitive, so a stored value such as "Dark" falls
        // through to the `else` branch and gets the light scheme.
        THEME_DARK -> DarkTheme
        THEME_LIGHT -> LightTheme
        // This reads the system setting once here and again for `isDarkMode`, so the scheme and
        // the resource bundle agree in default mode.
        THEME_DEFAULT -> if (isSystemInDarkTheme()) DarkTheme else LightTheme
        "purple" -> PurpleTheme
        "blue" -> BlueTheme
        "pink" -> PinkTheme
        "red" -> RedTheme
        "green" -> GreenTheme
        "orange" -> OrangeTheme
        else -> LightTheme
    }

    // Only "dark", or "default" while the system is dark, counts as dark. For example, "blue"
    // gives `BlueTheme` colors, light resources and dark bar icons.
    val isDarkMode = when (theme) {
        THEME_DARK -> true
        THEME_LIGHT -> false
        THEME_DEFAULT -> isSystemInDarkTheme()
        else -> false
    }

    // Custom Resources
    val customResources: AppCustomResources = if (isDarkMode) {
        // Dark mode swaps in the dark drawable and animation IDs together with the dark color
        // values.
        DarkAppCustomResources
    } else {
        LightAppCustomResources
    }

    // Typography
    val typography = MaterialTheme.typography

    // Content
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = MaterialTheme.shapes,
        typography = typography
    ) {
        // The bundle is provided inside `MaterialTheme`, so content can read both
        // `MaterialTheme.colorScheme` and `LocalAppCustomResources`.
        CompositionLocalProvider(LocalAppCustomResources provides customResources, content = content)
    }

    // System UI
    if (!isTransparentSystemUI) {
        // When `isTransparentSystemUI` is true, this block is skipped and the bar colors are left
        // as they are.
        val view = LocalView.current
        val systemUiController = rememberSystemUiController()
        // Edit mode, as in layout previews, skips the call to the system bar controller.
        if (!view.isInEditMode) {
            // `SideEffect` runs after each successful composition, so the bar colors are pushed
            // again whenever the theme recomposes.
            SideEffect {
                systemUiController.setSystemBarsColor(
                    color = colorScheme.background, darkIcons = !isDarkMode,
                )
            }
        }
    }
}


/**
 * Reads the current configuration, so callers recompose when the size changes, for example on
 * rotation.
 */
@Composable
fun rememberWindowSize(): WindowSizeInfo {
    val configuration = LocalConfiguration.current
    println()
    return WindowSizeInfo(
        configuration.screenWidthDp.dp,
        configuration.screenHeightDp.dp,
        when {
            // Width classes: under 600dp is Compact, 600 to 839 is Medium, and 840 or more is
            // Expanded. A width of 700dp gives Medium.
            configuration.screenWidthDp < 600 -> WindowType.Compact
            configuration.screenWidthDp < 840 -> WindowType.Medium
            else -> WindowType.Expanded
        },
        when {
            // Height uses its own thresholds, so a height of 700dp is Medium while a width of
            // 700dp is also Medium, and a height of 650dp is Compact.
            configuration.screenHeightDp < 700 -> WindowType.Compact
            configuration.screenHeightDp < 900 -> WindowType.Medium
            else -> WindowType.Expanded
        }
    )
}


/**
 * A static local has no default. Reading it outside `JetPackComposeTheme` throws this error, and a
 * change of value recomposes the whole providing subtree.
 */
val LocalAppCustomResources = staticCompositionLocalOf<AppCustomResources> {
    error("CompositionLocal LocalAppResources not present")
}

/** The same CompositionLocal under the lower-case name some screens read it by. */
@get:JvmName("getLocalAppCustomResourcesAlias")
val localAppCustomResources = LocalAppCustomResources

/**
 * The arguments are positional, so each value fills the constructor slot at its index. Adding or
 * reordering a parameter silently shifts every later drawable ID or color, in both bundles.
 */
@SuppressLint("ResourceType")
val LightAppCustomResources = AppCustomResources(
    THEME_LIGHT,
    // Drawables and animations
    R.drawable.arrow_back,
    R.drawable.keyboard_arrow_down,
    R.raw.light_notifications_lottie,
    R.drawable.inbox_logo_envelope_light,
    R.drawable.onboarding_business_email_logo,
    R.drawable.onboarding_data_loss_logo,
    R.drawable.onboarding_experience_logo,
    R.drawable.onboarding_human_support,
    R.drawable.onboarding_labels_filters_logo,
    R.drawable.onboarding_latest_news_logo,
    R.drawable.onboarding_multi_account_support_logo,
    R.drawable.onboarding_privacy_logo,
    R.drawable.envelope_logo,
    // Colors (ARGB)
    0xFF000000,
    0xFFFFFFFF,
    0xFF808084,
    0xFFF1F1F1,
    0x80C6C6C8,
    0x2E747480,
    0xFF242424,
    0xFFCC0717,
    0xFF48484A,
    0xFF48484A,
    0xFFB2B2B4,
    0xFFFFFFFF,
    0x00E0E0E1,
    0xFFFAE6E8,
    0xFFE3E3E3,
    0xFFFFFFFF,
    0xFFFFFFFF,
    0xFF000000,
    0xFFFFFFFF,
    0xFF000000,
    0xFFFFFFFF,
    0xFF000000,
    0xFFFFFFFF,
    0xFFFFFFFF,
    0xFF000000,
    0xFF8E8E93,
    0xFF8E8E93,
    0xFF8E8E93,
    0xFF000000,
    0xFF808084,
    0xFFCCCCCE,
)


/**
 * The slot order must mirror `LightAppCustomResources` exactly, with the dark asset or color in
 * each matching position.
 */
@SuppressLint("ResourceType")
val DarkAppCustomResources = AppCustomResources(
    THEME_DARK,
    // Drawables and animations
    R.drawable.arrow_white,
    R.drawable.arrow_down_white,
    R.raw.black_notifications_lottie,
    R.drawable.inbox_logo_envelope_dark,
    R.drawable.onboarding_business_email_logo_dark,
    R.drawable.onboarding_data_loss_logo_dark,
    R.drawable.onboarding_experience_logo_dark,
    R.drawable.onboarding_human_support_dark,
    R.drawable.onboarding_labels_filters_logo_dark,
    R.drawable.onboarding_latest_news_logo_dark,
    R.drawable.onboarding_multi_account_support_logo_dark,
    R.drawable.onboarding_privacy_logo_dark,
    R.drawable.envelope_logo_dark,
    // Colors (ARGB)
    0xFFFFFFFF,
    0xFF000000,
    0xFF8D8D93,
    0xFF3A3A3C,
    0x80C6C6C8,
    0x2E747480,
    0xFF242424,
    0xFFCC0717,
    0xFF8E8E93,
    0xFF3A3A3C,
    0xFF5E5E61,
    0xFF1C1C1E,
    0x008D8D93,
    0xFF511E21,
    0xFF2C2C2E,
    0xFF2C2C2E,
    0xFF000000,
    0xFF000000,
    0xFFFFFFFF,
    0xFFFFFFFF,
    0xFF000000,
    0xFFFFFFFF,
    0xFF000000,
    0xFFFFFFFF,
    0xFF000000,
    0xFF8E8E93,
    0xFF8E8E93,
    0xFF8E8E93,
    0xFFFFFFFF,
    0xFF808084,
    0xFF38383B,
)

/**
 * Any color role not set here keeps the default from `darkColorScheme`.
 */
private val DarkTheme = darkColorScheme(
    primary = PrimaryDark,
    onPrimary = OnPrimaryDark,
    primaryContainer = PrimaryContainerDark,
    onPrimaryContainer = OnPrimaryContainerDark,
    secondary = SecondaryDark,
    onSecondary = OnSecondaryDark,
    secondaryContainer = SecondaryContainerDark,
    onSecondaryContainer = OnSecondaryContainerDark,
    tertiary = TertiaryDark,
    onTertiary = OnTertiaryDark,
    tertiaryContainer = TertiaryContainerDark,
    onTertiaryContainer = OnTertiaryContainerDark,
    background = BackgroundDark,
    onBackground = OnBackgroundDark,
    surface = SurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    error = ErrorDark,
    onError = OnErrorDark,
    errorContainer = ErrorContainerDark,
    onErrorContainer = OnErrorContainerDark,
    outline = OutlineDark
)

/**
 * Used for "light", for the default mode on a light system, and for any unknown theme name.
 */
private val LightTheme = lightColorScheme(
    primary = PrimaryLight,
    onPrimary = OnPrimaryLight,
    primaryContainer = PrimaryContainerLight,
    onPrimaryContainer = OnPrimaryContainerLight,
    secondary = SecondaryLight,
    onSecondary = OnSecondaryLight,
    secondaryContainer = SecondaryContainerLight,
    onSecondaryContainer = OnSecondaryContainerLight,
    tertiary = TertiaryLight,
    onTertiary = OnTertiaryLight,
    tertiaryContainer = TertiaryContainerLight,
    onTertiaryContainer = OnTertiaryContainerLight,
    background = OnPrimaryLight,
    onBackground = OnBackgroundLight,
    surface = Color(0xFFFFE0E0E0),
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    error = ErrorLight,
    onError = OnErrorLight,
    errorContainer = ErrorContainerLight,
    onErrorContainer = OnErrorContainerLight,
    outline = OutlineLight
)

/**
 * The colored schemes set only `surface`. Every other role keeps the `lightColorScheme` default,
 * and they always use light resources and dark bar icons.
 */
private val PurpleTheme = lightColorScheme(
    surface = Color(0xFFFF99FF)
)

private val BlueTheme = lightColorScheme(
    surface = Color(0xFFFF2196F3)
)

private val GreenTheme = lightColorScheme(
    surface = Color(0xFFFF4CAF50)
)

private val RedTheme = lightColorScheme(
    surface = Color(0xFFFFF44336)
)

private val PinkTheme = lightColorScheme(
    surface = Color(0xFFEC407A)
)

private val OrangeTheme = lightColorScheme(
    surface = Color(0xFFFFFF9800)
)

/**
 * These values are compared in both `when` blocks, so changing one changes which stored setting
 * selects each scheme.
 */
const val THEME_LIGHT = "light"
const val THEME_DARK = "dark"
const val THEME_DEFAULT = "default"
