/*
 * Ends one auth session by sending a DELETE request whose path carries the given session id.
 */
package com.example.thulur_api.methods.auth

import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.delete

class TerminateAuthSessionMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(sessionId: String) {
        // The response is discarded, so the caller gets Unit back.
        httpClient.delete("${config.baseUrl}/auth/terminate/$sessionId")
    }
}
