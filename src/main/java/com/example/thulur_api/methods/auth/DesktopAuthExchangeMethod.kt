/*
 * Sends one POST request to the configured base URL plus /auth/exchange with a CodeExchangeRequest
 * as the body, then decodes the response into an AuthTokenDto.
 */
package com.example.thulur_api.methods.auth

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.auth.AuthTokenDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType

/**
 * Exchanges an authorization code and state for auth tokens.
 */
class DesktopAuthExchangeMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    /**
     * Suspends until the response arrives; the device name and platform are passed through
     * unchanged, whether set or null.
     */
    suspend fun execute(
        code: String,
        state: String,
        deviceName: String? = null,
        platform: String? = null
    ): AuthTokenDto {
        return httpClient.post {
            url("${config.baseUrl}/auth/exchange")
            // Marks the body as JSON so the client's serializer encodes the request object.
            headers.append("Content-Type", ContentType.Application.Json.toString())
            setBody(CodeExchangeRequest(
                code = code,
                state = state,
                deviceName = deviceName,
                platform = platform
            ))
        }.body()
    }
}
