/*
 * Requests the history of one of the current user's threads with a GET and returns the reply
 * decoded as ThreadHistoryDto.
 */
package com.example.thulur_api.methods.thread_history

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.ThreadHistoryDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class ThreadHistoryMethod(private val httpClient: HttpClient,
                          private val config: ThulurApiConfig) {


    suspend fun execute(threadId: String): ThreadHistoryDto {
        val response = httpClient.request {
            // threadId is interpolated as-is, so "t1" gives
            // "{baseUrl}/users/me/threads/t1/history".
            url("${config.baseUrl}/users/me/threads/${threadId}/history")
            method = HttpMethod.Get
        }
        // body() infers its target type from the function's return type.
        return response.body()
    }
}
