/*
 * Carries the four start values as the JSON body; each SerialName pins its key, so renaming a
 * property keeps the wire keys unchanged.
 */
package com.example.thulur_api.methods.auth

import com.example.thulur_api.dtos.auth.DesktopAuthMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DesktopAuthStartRequest(
    @SerialName("email")
    val email: String,
    @SerialName("mode")
    val mode: DesktopAuthMode,
    @SerialName("callbackUrl")
    val callbackUrl: String,
    @SerialName("state")
    val state: String,
)
