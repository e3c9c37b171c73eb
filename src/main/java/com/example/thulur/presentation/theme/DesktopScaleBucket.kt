package com.example.thulur.presentation.theme

/**
 * Discrete UI density tiers, each carrying the scale factor applied to
 * desktop metrics.
 */
enum class DesktopScaleBucket(val factor: Float) {
    /**
     * Declared in ascending factor order; Base at 1.0 leaves desktop metrics unscaled.
     */
    XSmall(0.5f),
    Small(0.625f),
    Compact(0.75f),
    Medium(0.875f),
    Base(1.0f),
    Wide(1.125f),
}
