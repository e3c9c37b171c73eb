/*
 * Domain records for feeds, the signed-in user, auth sessions and chat replies, filled in from API
 * objects by the repository mappers.
 */
package com.example.thulur.domain.model

data class Feed(
    val id: String,
    val name: String,
    val identifier: String,
)

/**
 * subscriptionTier is the server's word for it ("free", "pro", "corporate"), null when not given.
 */
data class CurrentUser(
    val id: String,
    val email: String,
    val subscriptionTier: String?,
)

/**
 * The times stay as text; nothing here parses them.
 */
data class AuthSession(
    val id: String,
    val deviceName: String?,
    val platform: String?,
    val createdAt: String?,
    val lastUsedAt: String?,
    val isCurrent: Boolean,
)

data class ChatReply(
    val response: String,
    val articleIds: List<String>,
)
