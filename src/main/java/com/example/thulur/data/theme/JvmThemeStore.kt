/*
 * Saves and loads the dark-mode choice as one key in a Java preferences node, on the IO
 * dispatcher; a null read means nothing was saved.
 */
package com.example.thulur.data.theme

import com.example.thulur.domain.theme.ThemeStore
import java.util.prefs.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the dark-mode choice in the user's Java preferences.
 */
class JvmThemeStore(
    private val preferences: Preferences = Preferences.userRoot().node("com/example/thulur"),
) : ThemeStore {
    override suspend fun readDarkMode(): Boolean? = withContext(Dispatchers.IO) {
        // putBoolean stores "true" or "false", which the strict parse reads back; an unset key or
        // any other text gives null.
        preferences.get(DARK_MODE_KEY, null)?.toBooleanStrictOrNull()
    }

    override suspend fun writeDarkMode(darkMode: Boolean) {
        withContext(Dispatchers.IO) {
            preferences.putBoolean(DARK_MODE_KEY, darkMode)
            // flush writes the change to the backing store now.
            preferences.flush()
        }
    }

    private companion object {
        const val DARK_MODE_KEY = "dark_mode"
    }
}
