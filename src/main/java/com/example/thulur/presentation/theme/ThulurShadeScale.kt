package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * One colour role from lightest (s25) to darkest (s500); s600 to s950 are overlay shades. A shade
 * left out is Color.Unspecified.
 */
@Immutable
data class ThulurShadeScale(
    val s25: Color = Color.Unspecified,
    val s50: Color = Color.Unspecified,
    val s100: Color = Color.Unspecified,
    val s200: Color = Color.Unspecified,
    val s300: Color = Color.Unspecified,
    val s400: Color = Color.Unspecified,
    val s500: Color = Color.Unspecified,
    val s600: Color = Color.Unspecified,
    val s700: Color = Color.Unspecified,
    val s800: Color = Color.Unspecified,
    val s900: Color = Color.Unspecified,
    val s950: Color = Color.Unspecified,
)
