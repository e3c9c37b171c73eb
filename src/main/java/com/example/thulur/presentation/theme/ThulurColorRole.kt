/*
 * Maps a ThulurColorRole to one of the five shade scales in ThulurColors, either from a given
 * palette or, inside composition, from the current ThulurTheme.colors.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

enum class ThulurColorRole {
    Primary,
    Error,
    Success,
    Warning,
    Slate
}

/**
 * The when is exhaustive over the enum, so a new role without a branch fails to compile; for
 * example, Warning returns the warning scale.
 */
fun ThulurColors.resolveShadeScale(role: ThulurColorRole): ThulurShadeScale =
    when (role) {
        ThulurColorRole.Primary -> primary
        ThulurColorRole.Error -> error
        ThulurColorRole.Success -> success
        ThulurColorRole.Warning -> warning
        ThulurColorRole.Slate -> slate
    }

/**
 * Reads ThulurTheme.colors afresh on each call and caches nothing, so the result follows whatever
 * palette the theme currently supplies.
 */
@Composable
@ReadOnlyComposable
fun rememberThulurShadeScale(role: ThulurColorRole): ThulurShadeScale =
    ThulurTheme.colors.resolveShadeScale(role)
