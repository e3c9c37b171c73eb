/*
 * Declares suspending read, write and clear of a token, where reading may yield null.
 */
package com.example.thulur.domain.session

interface SecureTokenStore {
    suspend fun readToken(): String?
    suspend fun writeToken(token: String)
    suspend fun clearToken()
}
