/*
 * Sends one chat message within a thread to the API and returns the decoded reply. Each call POSTs
 * a JSON body wrapping the message to the thread's chat path under the configured base URL, using
 * the shared client and config passed in at construction.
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

class ThreadChatMethod internal constructor(
  private val httpClient: HttpClient,
  private val config: ThulurApiConfig,
) {
  suspend fun execute(
    threadId: String,
    message: String,
  ): ChatResponseDto {
    val response = httpClient.post("${config.baseUrl}/users/me/threads/$threadId/chat") {
      timeout {
        // The chat timeout from config is converted to whole milliseconds and applies only to this
        // request, not to other calls made on the shared client.
        requestTimeoutMillis = config.chatTimeout.inWholeMilliseconds
      }
      headers.append("Content-Type", ContentType.Application.Json.toString())
      setBody(ChatRequestDto(message))
    }
    return response.body()
  }
}
