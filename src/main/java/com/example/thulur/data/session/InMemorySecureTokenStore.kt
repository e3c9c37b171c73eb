/*
 * Keeps the session token in one field; these suspend functions never suspend or switch threads.
 */
package com.example.thulur.data.session

import com.example.thulur.domain.session.SecureTokenStore

/**
 * Fallback store: the token lasts only as long as the process.
 */
class InMemorySecureTokenStore : SecureTokenStore {
    /**
     * Volatile makes a token written on one thread visible to reads on any other.
     */
    @Volatile
    private var token: String? = null

    override suspend fun readToken(): String? = token

    override suspend fun writeToken(token: String) {
        this.token = token
    }

    override suspend fun clearToken() {
        token = null
    }
}
