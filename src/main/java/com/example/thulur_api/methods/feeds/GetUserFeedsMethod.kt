/*
 * Fetches only the feeds the current user follows and decodes the response body into a list of
 * feed objects, in the same way as the all-feeds call but on a user-scoped path.
 */
package com.example.thulur_api.methods.feeds

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.FeedDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Get feeds followed by the current user.
 * GET {baseUrl}/users/me/feeds
 */
class GetUserFeedsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(): List<FeedDto> {
        return httpClient.get("${config.baseUrl}/users/me/feeds").body()
    }
}
