/*
 * Sends a rating for one article under the current user's path as a JSON POST; the response is not
 * read, so nothing is returned.
 */
package com.example.thulur_api.methods.articles

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.articles.RateArticleRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

class RateArticleMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig,
) {
    suspend fun execute(articleId: String, rating: Int) {
        httpClient.post {
            url("${config.baseUrl}/users/me/articles/$articleId/rate")
            // Marks the body as JSON, which the client uses to decide how RateArticleRequest is
            // serialized.
            headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            // Any Int rating is wrapped as given, with no range enforced here.
            setBody(RateArticleRequest(rating))
        }
    }
}
