/*
 * Settings kept across sessions; a null language code becomes the default in Ready.
 */
package com.example.thulur.presentation.root

import com.example.thulur.presentation.theme.ThemeMode

internal data class ThemeBootstrap(
    val themeMode: ThemeMode,
    val nextFeedTimeLabel: String? = null,
    val appLanguageCode: String? = null
)
