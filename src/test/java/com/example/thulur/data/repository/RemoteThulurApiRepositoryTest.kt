/*
 * Drives RemoteThulurApiRepository through the real ThulurApi and the app's HTTP client, with a
 * MockEngine serving the answers. The engine records each request as method, path with query, and
 * body. It answers two paths with fixed JSON only when the stored token reaches the Authorization
 * header: other paths get 404, and a missing token gets 401. Each test writes the token it needs,
 * calls the repository once, and checks both the recorded request and the mapped result.
 */
package com.example.thulur.data.repository

import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.di.thulurHttpClient
import com.example.thulur.domain.model.PatchUserSettings
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate

class RemoteThulurApiRepositoryTest {
    private val json = headersOf(HttpHeaders.ContentType, "application/json")
    private val requests = mutableListOf<String>()
    private val cache = InMemoryReadArticlesCache()
    private val tokenStore = InMemorySecureTokenStore()

    /**
     * The body is appended even when empty, so a GET is recorded with a trailing space.
     */
    private val engine = MockEngine { request ->
        requests += "${request.method.value} ${request.url.encodedPathAndQuery} ${request.body.toByteArray().decodeToString()}"
        if (request.headers[HttpHeaders.Authorization] != "Bearer secret") {
            return@MockEngine respond("""{"error":"no token"}""", HttpStatusCode.Unauthorized, json)
        }
        // The daily feed echoes the requested day as the first thread's thread_first_seen, so the
        // first-seen mapping can be checked against the query. The second thread carries text that
        // is not a date.
        when (request.url.encodedPath) {
            "/users/me/daily_feed" -> respond(
                """{"is_default":false,"threads":[
                  {"thread_id":"t1","thread_name":"Rivers","topic_id":"p","topic_name":"Nature",
                   "daily_feed_score":0.5,"thread_first_seen":"${request.url.parameters["day"]}","thread_summary":"s",
                   "articles":[{"id":"a1","title":"A","url":"u","published_at":"2026-12-14T08:30:00Z"},
                               {"id":"a2","title":"B","url":"v"}]},
                  {"thread_id":"t2","thread_name":"Hills","topic_id":"p","topic_name":"Nature",
                   "thread_first_seen":"last week","articles":[]}]}""",
                headers = json,
            )
            "/users/me/settings" -> respond(
                """{"language":"pl","suggestions_outside":true,"notifications_time":"07:30"}""",
                headers = json,
            )
            else -> respond("", HttpStatusCode.NotFound)
        }
    }

    private val repository = RemoteThulurApiRepository(
        ThulurApi(thulurHttpClient(tokenStore, engine), ThulurApiConfig("http://api.test", 5.seconds)),
        cache,
    )

    @Test
    fun dailyFeedIsMappedWithReadMarksAndTolerantFirstSeenDates() = runBlocking {
        tokenStore.writeToken("secret")
        // Only a2 is marked read, so the mapped flags come out as false, true.
        cache.markRead("a2")

        val feed = repository.getDailyFeed(LocalDate(2026, 12, 14))

        assertEquals("GET /users/me/daily_feed?day=2026-12-14 ", requests.single())
        val (rivers, hills) = feed.threads
        assertEquals(LocalDate(2026, 12, 14), rivers.firstSeen)
        assertEquals(listOf(false, true), rivers.articles.map { it.isRead })
        assertEquals("2026-12-14T08:30:00Z", rivers.articles[0].publishedAt.toString())
        // A first-seen value that is not an ISO date becomes null instead of failing the whole
        // feed.
        assertNull(hills.firstSeen)
        assertNull(hills.summary)
    }

    @Test
    fun settingsPatchSendsOnlyTheChangedFieldsAndReturnsTheServersAnswer() = runBlocking {
        tokenStore.writeToken("secret")

        val settings = repository.patchUserSettings(PatchUserSettings(notificationsTime = "07:30"))

        // Only notifications_time appears in the body. The returned language and flag come from
        // the mocked settings response, not from the patch.
        assertEquals("PATCH /users/me/settings {\"notifications_time\":\"07:30\"}", requests.single())
        assertEquals("pl", settings.language)
        assertEquals(true, settings.suggestionsOutside)
    }

    @Test
    fun aRefusedRequestReachesTheCaller() = runBlocking {
        // No token is written, so the engine answers 401 and the error reaches the caller as a
        // ClientRequestException.
        val failure = assertFailsWith<ClientRequestException> { repository.getUserSettings() }
        assertEquals(HttpStatusCode.Unauthorized, failure.response.status)
        assertEquals(HttpMethod.Get.value, requests.single().substringBefore(' '))
    }
}
