/*
 * Picks a size multiplier for the whole UI and passes it down the composition tree, so design
 * units written as plain integers become scaled dp. ProvideThulurDesignScale must wrap the
 * content. thulurDp and its Int extension then read the multiplier wherever they are called, and
 * fall back to 1f when no provider is above them.
 */
package com.example.thulur.presentation.theme

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Multiplies every design unit; 1f draws the design at its nominal size.
 */
@Immutable
data class ThulurDesignScale(val multiplier: Float = 1f)

/**
 * Being static, a new value recomposes the whole provided subtree instead of tracking individual
 * readers.
 */
internal val LocalThulurDesignScale = staticCompositionLocalOf { ThulurDesignScale() }

/**
 * The bucket for a window's width: the design is drawn at full size from 1700 dp up.
 */
fun desktopScaleBucketFor(windowWidth: Dp): DesktopScaleBucket = when {
    // Each bound is strict, so a width exactly on an edge falls into the higher bucket: 900 dp is
    // Small, 899 dp is XSmall.
    windowWidth < 900.dp -> DesktopScaleBucket.XSmall
    windowWidth < 1100.dp -> DesktopScaleBucket.Small
    windowWidth < 1400.dp -> DesktopScaleBucket.Compact
    windowWidth < 1700.dp -> DesktopScaleBucket.Medium
    windowWidth < 2200.dp -> DesktopScaleBucket.Base
    else -> DesktopScaleBucket.Wide
}

/**
 * Without a scale, the one of the window's width bucket is provided.
 */
@Composable
fun ProvideThulurDesignScale(
    designScale: ThulurDesignScale? = null,
    content: @Composable () -> Unit,
) {
    if (designScale != null) {
        CompositionLocalProvider(LocalThulurDesignScale provides designScale, content = content)
        return
    }
    // BoxWithConstraints supplies the width the parent offers, so the bucket follows that space
    // rather than the screen.
    BoxWithConstraints {
        val bucket = desktopScaleBucketFor(maxWidth)
        CompositionLocalProvider(
            LocalThulurDesignScale provides ThulurDesignScale(bucket.factor),
            content = content,
        )
    }
}

@Composable
@ReadOnlyComposable
fun thulurDp(value: Int): Dp = (value * LocalThulurDesignScale.current.multiplier).dp

@Composable
@ReadOnlyComposable
@JvmName("thulurDpOf")
fun Int.thulurDp(): Dp = thulurDp(this)
