/*
 * Sends the desktop auth start values as a JSON POST to the configured base URL and returns the
 * reply as DesktopAuthStartDto.
 */
package com.example.thulur_api.methods.auth

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.auth.DesktopAuthMode
import com.example.thulur_api.dtos.auth.DesktopAuthStartDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType

/**
 * Starts a desktop authentication flow.
 *
 * POST /auth/desktop/start
 */
class DesktopAuthStartMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(
        email: String,
        mode: DesktopAuthMode,
        callbackUrl: String,
        state: String
    ): DesktopAuthStartDto {
        val response: HttpResponse = httpClient.post {
            // The path is joined straight onto baseUrl, so a baseUrl ending in a slash yields a
            // double slash.
            url("${config.baseUrl}/auth/desktop/start")
            headers.append("Content-Type", ContentType.Application.Json.toString())
            setBody(DesktopAuthStartRequest(email, mode, callbackUrl, state))
        }

        // The declared return type DesktopAuthStartDto picks the type the body is converted into.
        return response.body()
    }
}
