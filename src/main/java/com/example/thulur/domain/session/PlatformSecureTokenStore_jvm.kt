package com.example.thulur.domain.session

import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.data.session.JvmSecureTokenStore

/**
 * Picks the JVM token store, and falls back to an in-memory store when creating it throws or
 * returns null.
 */
fun providePlatformSecureTokenStore(): SecureTokenStore =
    runCatching { JvmSecureTokenStore.createOrNull() }
        .getOrNull()
        ?: InMemorySecureTokenStore()
