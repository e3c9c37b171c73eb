/*
 * Two-value enum that picks between a light and a dark theme.
 */
package com.example.thulur.presentation.theme

enum class ThemeMode {
    Light,
    Dark,
}
