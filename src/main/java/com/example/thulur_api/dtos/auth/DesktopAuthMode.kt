/*
 * Enum whose two values serialize as the lowercase strings "login" and "register".
 */
package com.example.thulur_api.dtos.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DesktopAuthMode {
    @SerialName("login")
    Login,

    @SerialName("register")
    Register
}
