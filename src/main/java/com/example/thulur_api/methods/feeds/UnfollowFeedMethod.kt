/*
 * Removes the current user's follow on one feed with a DELETE request, and ignores the response.
 */
package com.example.thulur_api.methods.feeds

import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.delete

/**
 * Unfollow a feed.
 * DELETE {baseUrl}/users/me/feeds/{feedId}/follow
 */
class UnfollowFeedMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig
) {
    suspend fun execute(feedId: String) {
        // The feedId is placed into the path as given, so it must form a single path segment.
        httpClient.delete("${config.baseUrl}/users/me/feeds/$feedId/follow")
    }
}
