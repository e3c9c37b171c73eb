/*
 * Serializable payload holding one token string under the JSON key "token".
 */
package com.example.thulur_api.dtos.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenDto(
    @SerialName("token")
    val token: String
)
