/*
 * Carries browserUrl; decoding also accepts the key "browser_url", while encoding writes
 * "browserUrl".
 */
package com.example.thulur_api.dtos.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class DesktopAuthStartDto(
    @JsonNames("browser_url")
    val browserUrl: String
)
