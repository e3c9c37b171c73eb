/*
 * Serializable request body carrying the user's chat message as plain text.
 */
package com.example.thulur_api.dtos.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequestDto(
    val message: String
)
