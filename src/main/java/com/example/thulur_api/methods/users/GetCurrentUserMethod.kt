/*
 * Fetches the current user's record with a GET to users/me under the configured base URL and
 * returns it decoded as UserDto.
 */
package com.example.thulur_api.methods.users

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.UserDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class GetCurrentUserMethod(private val httpClient: HttpClient,
                           private val config: ThulurApiConfig) {


    suspend fun execute(): UserDto {
        val response = httpClient.request {
            url("${config.baseUrl}/users/me")
            method = HttpMethod.Get
        }
        // body() takes UserDto as its target type from the declared return type.
        return response.body()
    }
}
