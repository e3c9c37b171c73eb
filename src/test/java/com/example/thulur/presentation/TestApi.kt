/*
 * Shared test plumbing. testApi wires the app's real HTTP client and ThulurApi to a Ktor
 * MockEngine, so each test answers requests with its own handler. testRepository puts that API
 * behind the remote repository with a fresh in-memory read cache, and json builds JSON responses.
 * MainDispatcherTest swaps Dispatchers.Main for a test dispatcher around each test, so view models
 * that launch on Main run under the test scheduler.
 */
package com.example.thulur.presentation

import com.example.thulur.data.repository.RemoteThulurApiRepository
import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.di.thulurHttpClient
import com.example.thulur.domain.session.SecureTokenStore
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.MockRequestHandler
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain

/** The app's own client and API over a mock engine. */
internal fun testApi(tokenStore: SecureTokenStore, onTokenRefused: (String) -> Unit = {}, handler: MockRequestHandler) =
    ThulurApi(thulurHttpClient(tokenStore, MockEngine(handler), onTokenRefused), ThulurApiConfig("http://api.test", 5.seconds))

/**
 * Each call gets its own read-articles cache, so read marks never carry over between repositories.
 */
internal fun testRepository(api: ThulurApi) = RemoteThulurApiRepository(api, InMemoryReadArticlesCache())

internal fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
    respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))

/**
 * Subclasses pass UnconfinedTestDispatcher when coroutines should start eagerly. The default
 * StandardTestDispatcher queues them until the scheduler runs.
 */
abstract class MainDispatcherTest(val dispatcher: TestDispatcher = StandardTestDispatcher()) {
    @BeforeTest
    fun setMain() = Dispatchers.setMain(dispatcher)

    @AfterTest
    fun resetMain() = Dispatchers.resetMain()
}
