/*
 * Checks two desktop stores against the real platform. The token store keeps a token in a file
 * under the user's home directory, and that file stays owner read-write after a clear and a
 * rewrite. The theme store keeps dark mode in a Preferences node. Each step opens a fresh store,
 * so values must come back from storage rather than memory.
 */
package com.example.thulur.data.session

import com.example.thulur.data.theme.JvmThemeStore
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import java.util.prefs.Preferences
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

class StoresTest {
    @Test
    fun tokenSurvivesANewStoreInAnOwnerOnlyFileUntilCleared() = runBlocking {
        // The !! makes the test fail at once if the store cannot be created on this machine.
        JvmSecureTokenStore.createOrNull()!!.writeToken("token-1")

        val reopened = JvmSecureTokenStore.createOrNull()!!
        assertEquals("token-1", reopened.readToken())
        val file = Path.of(System.getProperty("user.home"), ".thulur", "session-token")
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file)))

        reopened.clearToken()
        // A sign-in after a sign-out writes the file anew, still owner-only.
        reopened.writeToken("token-2")
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file)))
        reopened.clearToken()
        // A store opened after the last clear reads null, so clearing removes the stored token and
        // not just one instance's copy.
        assertNull(JvmSecureTokenStore.createOrNull()!!.readToken())
    }

    @Test
    fun darkModeIsNullUntilSavedThenReadBack() = runBlocking {
        // nanoTime gives the node a unique name, which keeps runs apart from each other and from
        // real settings. removeNode in finally drops the node even when an assertion fails.
        val node = Preferences.userRoot().node("thulur-test-${System.nanoTime()}")
        try {
            assertNull(JvmThemeStore(node).readDarkMode())
            JvmThemeStore(node).writeDarkMode(false)
            assertEquals(false, JvmThemeStore(node).readDarkMode())
        } finally {
            node.removeNode()
        }
    }
}
