/*
 * Defines the JSON body that DesktopAuthExchangeMethod posts to exchange a code and state.
 */
package com.example.thulur_api.methods.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The deviceName property is serialized under the key device_name.
 */
@Serializable
data class CodeExchangeRequest(
    @SerialName("code")
    val code: String,
    @SerialName("state")
    val state: String,
    @SerialName("device_name")
    val deviceName: String? = null,
    @SerialName("platform")
    val platform: String? = null
)
