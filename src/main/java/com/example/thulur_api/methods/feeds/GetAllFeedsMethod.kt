/*
 * Fetches every feed and decodes the response body into a list of feed objects.
 */
package com.example.thulur_api.methods.feeds

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.FeedDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Get all feeds.
 * GET {baseUrl}/feeds
 */
class GetAllFeedsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(): List<FeedDto> {
        // The type body() decodes into is taken from the declared return type.
        return httpClient.get("${config.baseUrl}/feeds").body()
    }
}
