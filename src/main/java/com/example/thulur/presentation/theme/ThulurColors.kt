/*
 * Defines the five-role palette, with each role a ThulurShadeScale, and DefaultThulurColors, a
 * fixed instance built from literal ARGB values. resolveShadeScale picks one scale out of a
 * ThulurColors by ThulurColorRole, so adding a role needs a field here, an enum entry and a branch
 * there. In the defaults most shades are opaque, while primary s700–s800 and slate s600–s950 carry
 * a smaller alpha byte and render translucent.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurColors(
    val primary: ThulurShadeScale,
    val error: ThulurShadeScale,
    val success: ThulurShadeScale,
    val warning: ThulurShadeScale,
    val slate: ThulurShadeScale
)

// Shades left out fall back to the ThulurShadeScale defaults.
val DefaultThulurColors: ThulurColors = ThulurColors(
    primary = ThulurShadeScale(
        s25 = Color(0xFFEFF6FF),
        s50 = Color(0xFFDBEAFE),
        s100 = Color(0xFF93C5FD),
        s200 = Color(0xFF3B82F6),
        s300 = Color(0xFF1D4ED8),
        s400 = Color(0xFF1E3A8A),
        s500 = Color(0xFF172554),
        s700 = Color(0x1493C5FD),
        s800 = Color(0x1A93C5FD)
    ),
    error = ThulurShadeScale(
        s25 = Color(0xFFFEF2F2),
        s50 = Color(0xFFFEE2E2),
        s100 = Color(0xFFFCA5A5),
        s200 = Color(0xFFEF4444),
        s300 = Color(0xFFB91C1C),
        s400 = Color(0xFF7F1D1D),
        s500 = Color(0xFF450A0A)
    ),
    success = ThulurShadeScale(
        s25 = Color(0xFFF0FDF4),
        s50 = Color(0xFFDCFCE7),
        s100 = Color(0xFF86EFAC),
        s200 = Color(0xFF22C55E),
        s300 = Color(0xFF15803D),
        s400 = Color(0xFF14532D),
        s500 = Color(0xFF052E16)
    ),
    warning = ThulurShadeScale(
        s25 = Color(0xFFFFFBEB),
        s50 = Color(0xFFFEF3C7),
        s100 = Color(0xFFFCD34D),
        s200 = Color(0xFFF59E0B),
        s300 = Color(0xFFB45309),
        s400 = Color(0xFF78350F),
        s500 = Color(0xFF451A03)
    ),
    slate = ThulurShadeScale(
        s25 = Color(0xFFF8FAFC),
        s50 = Color(0xFFF1F5F9),
        s100 = Color(0xFFCBD5E1),
        s200 = Color(0xFF64748B),
        s300 = Color(0xFF334155),
        s400 = Color(0xFF0F172A),
        s500 = Color(0xFF020617),
        s600 = Color(0x4DF8FAFC),
        s700 = Color(0x14CBD5E1),
        s800 = Color(0x1ACBD5E1),
        s900 = Color(0x1A334155),
        s950 = Color(0x4D020617)
    )
)
