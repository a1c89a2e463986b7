package theme

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Color tokens for light & dark theme.
 */
object ThemeDefaults {

    /**
     * The light and dark schemes share the same primary and secondary colors. Other roles keep the
     * Material defaults.
     */
    val lightColorScheme = lightColorScheme(
        primary = ColorPalette.Black,
        secondary = ColorPalette.Neutral,
    )

    val darkColorScheme = darkColorScheme(
        primary = ColorPalette.Black,
        secondary = ColorPalette.Neutral,
    )

    /**
     * Applies [MaterialTheme] with the app's color scheme and typography.
     *
     * @param darkTheme Whether the theme is Light mode or Dark mode.
     * @param dynamicColor Whether the theme should use the dynamic colors feature.
     * @param content A block composable to apply the theme on.
     */
    @Composable
    fun AppTheme(
        darkTheme: Boolean = (LocalConfiguration.current.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
        dynamicColor: Boolean = true,
        content: @Composable () -> Unit,
    ) {
        // Dynamic color needs Android 12 (API level S) or later. Older devices fall back to the
        // static schemes below.
        val colorScheme = when {
            dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val context = LocalContext.current
                if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            }

            darkTheme -> darkColorScheme
            else -> lightColorScheme
        }
        val view = LocalView.current
        // Layout previews run in edit mode without an Activity window, so the cast below would
        // fail there. The status bar update is skipped.
        if (!view.isInEditMode) {
            // SideEffect runs after every successful composition, which keeps the status bar color
            // in step with the chosen scheme.
            SideEffect {
                val window = (view.context as Activity).window
                window.statusBarColor = (colorScheme.primary).toArgb()
                WindowCompat.getInsetsController(window, view).apply {
                    isAppearanceLightStatusBars = darkTheme
                }
            }
        }

        MaterialTheme(
            colorScheme = colorScheme,
            typography = AppTypography.typography,
            content = content,
        )
    }
}
