/*
 * Sends a POST to the current user's follow endpoint with the feed identifier wrapped in a request
 * object, and ignores the response.
 */
package com.example.thulur_api.methods.feeds

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.feeds.FollowFeedRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType

/**
 * Follow a feed by its identifier.
 * POST {baseUrl}/users/me/feeds/follow
 */
class FollowFeedMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(identifier: String) {
        httpClient.post("${config.baseUrl}/users/me/feeds/follow") {
            // Marks the body as JSON, so the client's installed serializer encodes the request
            // object.
            headers.append("Content-Type", ContentType.Application.Json.toString())
            setBody(FollowFeedRequest(identifier = identifier))
        }
    }
}
