/*
 * Declares suspending storage of a dark-mode flag whose read may return null.
 */
package com.example.thulur.domain.theme

interface ThemeStore {
    suspend fun readDarkMode(): Boolean?
    suspend fun writeDarkMode(darkMode: Boolean)
}
