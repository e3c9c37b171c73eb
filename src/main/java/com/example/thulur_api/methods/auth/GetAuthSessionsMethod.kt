/*
 * Fetches the list of auth sessions with a single GET request against the configured base URL.
 */
package com.example.thulur_api.methods.auth

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.AuthSessionDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class GetAuthSessionsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    /**
     * The generic body call deserializes the response into the declared return type, a list of
     * session DTOs.
     */
    suspend fun execute(): List<AuthSessionDto> =
        httpClient.get("${config.baseUrl}/auth/sessions").body()
}
