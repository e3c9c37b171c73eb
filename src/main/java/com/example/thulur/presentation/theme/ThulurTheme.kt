/*
 * Installs the theme for a subtree and exposes it through the ThulurTheme object. Invoking
 * ThulurTheme loads the two font families and builds colours for the mode. It also builds
 * typography for the design scale already provided above it. All of these, plus the base palette
 * and Material's content colour, are published as composition locals that the getters read.
 * ProvideThulurDesignScale therefore has to sit outside ThulurTheme for the scale to take effect.
 */
package com.example.thulur.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import evlelor.composeapp.generated.resources.Res
import evlelor.composeapp.generated.resources.lora_variable
import evlelor.composeapp.generated.resources.public_sans_variable
import org.jetbrains.compose.resources.Font

private val LocalThulurColors = staticCompositionLocalOf { DefaultThulurColors }
private val LocalThulurSemanticColors = staticCompositionLocalOf { thulurSemanticColors(ThemeMode.Light) }
/**
 * Reading semanticTypography outside ThulurTheme throws, whereas the colour locals fall back to
 * defaults.
 */
private val LocalThulurSemanticTypography = staticCompositionLocalOf<ThulurSemanticTypography> {
    error("ThulurTheme is not provided")
}

/**
 * The app's theme: the colour scales, the semantic colours of the mode, and typography sized by the
 * design scale in effect.
 */
object ThulurTheme {
    @Composable
    operator fun invoke(themeMode: ThemeMode, content: @Composable () -> Unit) {
        val serif = FontFamily(Font(Res.font.lora_variable))
        val sans = FontFamily(Font(Res.font.public_sans_variable))
        // A change of scale re-runs invoke, and because scale is a remember key the typography is
        // rebuilt.
        val scale = LocalThulurDesignScale.current.multiplier
        val semanticColors = remember(themeMode) { thulurSemanticColors(themeMode) }
        val typography = remember(serif, sans, scale) { thulurSemanticTypography(serif, sans, scale) }
        // LocalContentColor makes Material text and icons default to onBackground without each
        // call passing a colour.
        CompositionLocalProvider(
            LocalThulurColors provides DefaultThulurColors,
            LocalThulurSemanticColors provides semanticColors,
            LocalThulurSemanticTypography provides typography,
            LocalContentColor provides semanticColors.onBackground,
            content = content,
        )
    }

    val colors: ThulurColors
        @Composable @ReadOnlyComposable get() = LocalThulurColors.current

    val semanticColors: ThulurSemanticColors
        @Composable @ReadOnlyComposable get() = LocalThulurSemanticColors.current

    val semanticTypography: ThulurSemanticTypography
        @Composable @ReadOnlyComposable get() = LocalThulurSemanticTypography.current
}

@Composable
@ReadOnlyComposable
fun thulurDefaultShape(): Shape = RoundedCornerShape(thulurDp(8))
