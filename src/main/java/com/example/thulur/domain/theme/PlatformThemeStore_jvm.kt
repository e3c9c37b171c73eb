package com.example.thulur.domain.theme

import com.example.thulur.data.theme.JvmThemeStore

/**
 * JVM actual for this expect; each call returns a new JvmThemeStore.
 */
actual fun providePlatformThemeStore(): ThemeStore = JvmThemeStore()
