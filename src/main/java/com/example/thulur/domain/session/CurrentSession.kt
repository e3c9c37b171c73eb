/*
 * Pairs a token with an integer instance id, compared by value.
 */
package com.example.thulur.domain.session

data class CurrentSession(
    val token: String,
    val instanceId: Int,
)
