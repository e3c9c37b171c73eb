/*
 * Sends a settings update as a PATCH to the same users/me/settings path used for reading settings,
 * and returns the settings the server sends back, decoded as a UserSettingsDto.
 */
package com.example.thulur_api.methods.settings

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.UpdateUserSettingsDto
import com.example.thulur_api.dtos.UserSettingsDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders

class PatchSettingsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(update: UpdateUserSettingsDto): UserSettingsDto {
        val response: HttpResponse = httpClient.patch {
            url("${config.baseUrl}/users/me/settings")
            headers {
                // Marks the body as JSON, the content type the client uses to choose how to
                // serialize the update object.
                append(HttpHeaders.ContentType, "application/json")
            }
            setBody(update)
        }

        return response.body()
    }
}
