/*
 * Fetches the paragraphs of one article under the current user's path with a GET request, and
 * returns them decoded into a list.
 */
package com.example.thulur_api.methods.articles

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.ParagraphDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url

class ParagraphsMethod(
    private val httpClient: HttpClient,
    private val config: ThulurApiConfig,
) {
    suspend fun execute(articleId: String): List<ParagraphDto> {
        val response = httpClient.get {
            url("${config.baseUrl}/users/me/articles/$articleId/paragraphs")
        }
        // body() decodes the response into the declared return type, List<ParagraphDto>.
        return response.body()
    }
}
