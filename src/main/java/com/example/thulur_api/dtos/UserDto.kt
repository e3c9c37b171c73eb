/*
 * The signed-in user. A missing subscription_tier decodes as null.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: String,
    val email: String,
    @SerialName("subscription_tier")
    val subscriptionTier: String? = null
)
