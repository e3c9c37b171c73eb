/*
 * Sends a GET to the users/me/settings path under the configured base URL and decodes the reply
 * into a UserSettingsDto.
 */
package com.example.thulur_api.methods.settings

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.UserSettingsDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

class GetSettingsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(): UserSettingsDto {
        val response: HttpResponse = httpClient.get {
            url("${config.baseUrl}/users/me/settings")
        }

        // No status check is done here before the body is decoded.
        return response.body()
    }
}
