/*
 * Sends one chat message as a JSON POST to the current user's chat endpoint and deserializes the
 * reply, using a per-request timeout taken from config.
 */
package com.example.thulur_api.methods.chat

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.chat.ChatRequestDto
import com.example.thulur_api.dtos.chat.ChatResponseDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

class GeneralChatMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(message: String): ChatResponseDto =
        httpClient.post("${config.baseUrl}/users/me/chat") {
            timeout {
                // Applies to this call only; the Duration is truncated to whole milliseconds, so
                // 1.5 s becomes 1500.
                requestTimeoutMillis = config.chatTimeout.inWholeMilliseconds
            }
            // Declares the request body as JSON for the DTO set on the next line.
            headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            setBody(ChatRequestDto(message = message))
        }.body()
}
