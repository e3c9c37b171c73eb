/*
 * Stores the session token as text in a file under the user's home folder, doing all file work on
 * the IO dispatcher. createOrNull is the only way to build one, and it sets up the folder and file
 * as owner-only. clearToken deletes the file, writeToken recreates it when missing, and readToken
 * treats a missing or blank file as no token.
 */
package com.example.thulur.data.session

import com.example.thulur.domain.session.SecureTokenStore
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the token in a file that only its owner may read or write, so a sign-in survives a
 * restart.
 */
class JvmSecureTokenStore private constructor(private val tokenFile: Path) : SecureTokenStore {
    override suspend fun readToken(): String? = withContext(Dispatchers.IO) {
        // Trimming drops a trailing newline, and a blank file, such as the empty one createOrNull
        // makes, reads as null.
        if (Files.exists(tokenFile)) Files.readString(tokenFile).trim().ifEmpty { null } else null
    }

    override suspend fun writeToken(token: String) {
        withContext(Dispatchers.IO) {
            // After a sign-out the file is gone: it comes back owner-only.
            if (Files.notExists(tokenFile)) {
                Files.createFile(tokenFile, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")))
            }
            // writeString truncates the file first, so a shorter token leaves nothing of the old
            // one behind.
            Files.writeString(tokenFile, token)
        }
    }

    override suspend fun clearToken() {
        // The file is deleted, not blanked; a file that is already missing is not an error.
        withContext(Dispatchers.IO) { Files.deleteIfExists(tokenFile) }
    }

    companion object {
        /**
         * Null where the owner-only file cannot be set up, for example on a file system without
         * POSIX permissions.
         */
        fun createOrNull(): JvmSecureTokenStore? = runCatching {
            // Any exception in these steps, such as the UnsupportedOperationException thrown where
            // POSIX permissions are not supported, is caught by runCatching and yields null.
            val directory = Path.of(System.getProperty("user.home"), ".thulur")
            Files.createDirectories(directory)
            // Permissions are set on every call, so a folder that already existed is also
            // restricted to its owner.
            Files.setPosixFilePermissions(directory, PosixFilePermissions.fromString("rwx------"))
            val tokenFile = directory.resolve("session-token")
            if (Files.notExists(tokenFile)) Files.createFile(tokenFile)
            Files.setPosixFilePermissions(tokenFile, PosixFilePermissions.fromString("rw-------"))
            JvmSecureTokenStore(tokenFile)
        }.getOrNull()
    }
}
