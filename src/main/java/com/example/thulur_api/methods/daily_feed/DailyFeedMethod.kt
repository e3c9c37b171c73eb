/*
 * Fetches the current user's daily feed with a GET under the configured base URL and decodes the
 * response into a DailyFeedDto.
 */
package com.example.thulur_api.methods.daily_feed

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.DailyFeedDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.datetime.LocalDate

class DailyFeedMethod internal constructor(
  private val httpClient: HttpClient,
  private val config: ThulurApiConfig,
) {
  suspend fun execute(day: LocalDate? = null): DailyFeedDto {
    val response = httpClient.get("${config.baseUrl}/users/me/daily_feed") {
      // A null day adds no query parameter. Otherwise the day is sent as the text
      // LocalDate.toString() gives, the ISO year-month-day form.
      day?.let { parameter("day", it.toString()) }
    }
    return response.body()
  }
}
