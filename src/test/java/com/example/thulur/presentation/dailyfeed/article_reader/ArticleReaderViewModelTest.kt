/*
 * Tests ArticleReaderViewModel in its two launch modes. A tracked article fetches its paragraphs
 * and serialises them into an injection payload for the page. It then takes injection, progress
 * and rating messages from the page bridge, and closing it posts the rating and marks the article
 * read in the cache. A browser-fallback page makes no requests and leaves the cache untouched. The
 * mock server records every request in requests and fails the endpoints named in failing.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import com.example.thulur.data.repository.RemoteThulurApiRepository
import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.usecase.GetArticleParagraphsUseCase
import com.example.thulur.domain.usecase.RateArticleUseCase
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import io.ktor.client.engine.mock.respondError
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

@OptIn(ExperimentalCoroutinesApi::class)
class ArticleReaderViewModelTest : MainDispatcherTest(UnconfinedTestDispatcher()) {
    /**
     * A thread-safe list, because the handler adds entries while the tests read them.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val cache = InMemoryReadArticlesCache()
    private var failing = setOf<String>()

    // Answers paragraphs of the requested article (the second one novel) and accepts ratings;
    // paths named in failing answer 500.
    private val api = testApi(InMemorySecureTokenStore()) { request ->
        val path = request.url.encodedPath
        // Each entry is method, path and text body. The trim means a request without a text body
        // has no trailing space, and tests match POST entries exactly.
        requests += "${request.method.value} $path ${(request.body as? TextContent)?.text.orEmpty()}".trim()
        // Index 4 of the split path is the article id: /users/me/articles/a1/rate splits into "",
        // users, me, articles, a1.
        val id = path.split("/")[4]
        when {
            // Checked first, so a failing suffix takes priority over the paragraphs answer.
            failing.any { path.endsWith(it) } -> respondError(HttpStatusCode.InternalServerError)
            path.endsWith("/paragraphs") ->
                json("""[{"idx":0,"text":"$id one","is_novel":false},{"idx":1,"text":"$id two","is_novel":true}]""")
            else -> json("{}")
        }
    }

    private fun viewModel(mode: ArticleReaderLaunchMode): ArticleReaderViewModel {
        val repository = RemoteThulurApiRepository(api, cache)
        return ArticleReaderViewModel(
            mode, "Title", "http://api.test/articles/a1",
            GetArticleParagraphsUseCase(repository), RateArticleUseCase(repository), cache,
        )
    }

    private fun ArticleReaderViewModel.receive(request: String) =
        dispatchBridgeMessage(request, ::onInjectionSucceeded, ::onProgressChanged, ::onRateArticle)

    @Test
    fun `a tracked article is injected with its paragraphs and takes progress and rating from the page`() = runTest {
        val vm = viewModel(ArticleReaderLaunchMode.Tracked("a1", false))
        // The payload appears only after the paragraphs request completes, so the test waits for
        // it.
        val payload = vm.uiState.first { it.injectionPayload != null }.injectionPayload!!
        assertEquals(
            listOf(ArticleReaderParagraphPayload(0, "a1 one", false), ArticleReaderParagraphPayload(1, "a1 two", true)),
            Json.decodeFromString<List<ArticleReaderParagraphPayload>>(payload),
        )
        vm.receive("""{"type":"injected"}""")
        vm.receive("""{"type":"progress","data":{"value":0.42}}""")
        vm.receive("""{"type":"rate","data":{"rate":4}}""")
        // Malformed JSON and a progress message without data are ignored, and the earlier values
        // stay.
        vm.receive("not json")
        vm.receive("""{"type":"progress"}""")
        with(vm.uiState.value) {
            assertTrue(isInjected)
            assertEquals(0.42, progress)
            assertEquals(4, rating)
        }
    }

    @Test
    fun `closing a tracked reader sends its rating and marks the article read`() = runTest {
        val vm = viewModel(ArticleReaderLaunchMode.Tracked("a1", false))
        vm.receive("""{"type":"rate","data":{"rate":5}}""")
        // submitRate sends the last rating taken from the page, 5, and marks a1 read.
        vm.submitRate()
        assertTrue("""POST /users/me/articles/a1/rate {"rating":5}""" in requests)
        assertTrue(cache.isRead("a1"))
    }

    @Test
    fun `failures neither block closing nor the page`() = runTest {
        failing = setOf("/paragraphs", "/rate")
        val vm = viewModel(ArticleReaderLaunchMode.Tracked("a1", false))
        // A failed paragraphs request still yields a payload, an empty JSON array, so the page is
        // not left without one.
        assertEquals("[]", vm.uiState.first { it.injectionPayload != null }.injectionPayload)
        vm.onRateArticle(2)
        vm.submitRate()
        // The rate request fails, yet the article is still marked read.
        assertTrue(cache.isRead("a1"))
    }

    @Test
    fun `a fallback page is neither tracked, rated nor marked read`() = runTest {
        val vm = viewModel(ArticleReaderLaunchMode.BrowserFallback)
        vm.onInitialPageLoaded()
        vm.onRateArticle(3)
        vm.submitRate()
        vm.onBrowserError("no browser")
        // None of the calls above reached the server or the cache; only the browser error lands in
        // state.
        assertEquals(emptyList(), requests)
        assertEquals(emptyMap(), cache.readArticles.value)
        assertNull(vm.uiState.value.injectionPayload)
        assertEquals("no browser", vm.uiState.value.browserError)
    }
}
