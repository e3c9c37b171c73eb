package com.example.thulur.domain.theme

import com.example.thulur.data.theme.JvmThemeStore

/**
 * Each call returns a new JvmThemeStore.
 */
fun providePlatformThemeStore(): ThemeStore = JvmThemeStore()
