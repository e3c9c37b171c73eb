/*
 * Tests that ThreadHistoryViewModel shows an error when the history request fails and loads the
 * days on retry. The mock server answers 500 while failing is true. After that it returns a
 * history for the requested thread with one full day and one day that carries only its date.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.usecase.GetThreadHistoryUseCase
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import com.example.thulur.presentation.testRepository
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import kotlinx.datetime.LocalDate

class ThreadHistoryViewModelTest : MainDispatcherTest() {
    @Test
    fun `an error, then retry loads the days`() = runTest(dispatcher) {
        var failing = true
        val api = testApi(InMemorySecureTokenStore()) { request ->
            val threadId = request.url.encodedPath.split('/')[4]
            if (failing) return@testApi json("{}", HttpStatusCode.InternalServerError)
            json(
                """{"thread_id":"$threadId","thread_name":"Rivers","days":[
                {"day":"2026-03-01","thread_summary":"Rain","articles":[{"id":"a1","title":"Flood","url":"http://x/a1"}]},
                {"day":"2026-03-02"}]}""",
            )
        }
        val model = ThreadHistoryViewModel("t1", "Rivers", GetThreadHistoryUseCase(testRepository(api)))
        // Loading starts when the model is created, so the first request fails before retry is
        // ever called.
        model.uiState.first { it.contentState is ThreadHistoryContentState.Error }

        failing = false
        model.retry()
        val success = model.uiState.first { it.contentState is ThreadHistoryContentState.Success }.contentState
        val days = (success as ThreadHistoryContentState.Success).days
        // The day without a summary or articles still parses, and days keep server order.
        assertEquals(listOf(LocalDate(2026, 3, 1), LocalDate(2026, 3, 2)), days.map { it.day })
        assertEquals("Rain" to listOf("a1"), days[0].summary to days[0].articles.map { it.id })
    }
}
