/*
 * Tests DailyFeedViewModel over a mock server that builds each day's feed from feedJson. The
 * server shares a read cache with the model and has a serverDown switch that forces 503 responses.
 * The model loads the selected day through GetDailyFeedUseCase, moves between today and six days
 * back, and keeps per-thread article visibility on top of the topics view mode. It also opens a
 * thread's first-seen day on request and lays cached read marks over the loaded threads. loaded
 * waits out Loading, so each step is checked after its request finishes.
 */
package com.example.thulur.presentation.dailyfeed

import com.example.thulur.data.repository.RemoteThulurApiRepository
import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.model.Article
import com.example.thulur.domain.usecase.GetDailyFeedUseCase
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.composables.ThulurArticleItemVariant
import com.example.thulur.presentation.composables.TopicsViewMode
import com.example.thulur.presentation.dailyfeed.article_reader.applyCachedReadArticlesToThreads
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import io.ktor.client.engine.mock.respondError
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.datetime.DateTimeUnit.Companion.DAY
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.todayIn

class DailyFeedViewModelTest : MainDispatcherTest(UnconfinedTestDispatcher()) {
    /**
     * Taken from the system clock and default zone, so it agrees with the day the model opens on.
     */
    private val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
    private val cache = InMemoryReadArticlesCache()
    /**
     * Read by the handler on every request, so a test can flip it between loads.
     */
    private var serverDown = false

    // Thread tK is first seen K days ago and is in every feed from then on, with one article a day;
    // the days from three days ago back have no threads.
    private fun feedJson(day: LocalDate): String = (0..2).filter { day >= today.minus(it, DAY) }.joinToString(",") { k ->
        """{"thread_id":"t$k","thread_name":"Thread $k","topic_id":"x","topic_name":"X",
           "thread_first_seen":"${today.minus(k, DAY)}","articles":[{"id":"t$k-$day","title":"A",
           "url":"http://a/$k","published_at":"${day}T09:05:00Z"}]}"""
    }.let { """{"threads":[$it]}""" }

    /**
     * Each call builds a new model over the shared cache, answering feedJson for the day query
     * parameter. Example: today has t0, t1 and t2; yesterday has t1 and t2; two days back has only
     * t2; earlier days have none.
     */
    private fun viewModel(): DailyFeedViewModel {
        val api = testApi(InMemorySecureTokenStore()) { request ->
            if (serverDown) return@testApi respondError(HttpStatusCode.ServiceUnavailable)
            val day = LocalDate.parse(request.url.parameters["day"]!!)
            json(feedJson(day))
        }
        return DailyFeedViewModel(GetDailyFeedUseCase(RemoteThulurApiRepository(api, cache)), cache)
    }

    /**
     * Skips only Loading, so it returns the first Success, Empty or Error state.
     */
    private suspend fun DailyFeedViewModel.loaded() = uiState.first { it.contentState != DailyFeedContentState.Loading }
    /**
     * The cast throws when the content is not Success, which fails the test at that point.
     */
    private val DailyFeedUiState.threads get() = (contentState as DailyFeedContentState.Success).threads

    // The rule DailyFeedSuccessItemContent draws by.
    private fun DailyFeedUiState.visible() =
        threads.map { articleVisibilityByThreadId[it.id] ?: topicsViewMode.defaultArticlesVisible() }

    @Test
    fun loadsTodaysThreadsWithTheirArticlesAndDates() = runTest {
        val state = viewModel().loaded()
        assertEquals(today, state.selectedDay)
        // Threads keep server order, and t1's only article has the id t1 plus today's date.
        assertEquals(listOf("t0", "t1", "t2"), state.threads.map { it.id })
        val article = state.threads[1].articles.single()
        assertEquals("t1-$today", article.id)
        // The 09:05 UTC timestamp in feedJson must come back as that same instant.
        assertEquals(LocalDateTime(today.year, today.month, today.day, 9, 5).toInstant(TimeZone.UTC), article.publishedAt)
        // With no toggles yet, the default mode shows every thread's articles.
        assertEquals(listOf(true, true, true), state.visible())
    }

    @Test
    fun backStopsAtTheSeventhDayAndForwardAtToday() = runTest {
        val vm = viewModel()
        vm.loaded()
        // Forward on today is ignored, and the state stays Success on today.
        vm.onForwardClick()
        assertIs<DailyFeedContentState.Success>(vm.uiState.value.contentState)
        assertEquals(today, vm.uiState.value.selectedDay)
        // Seven back presses stop at six days back, so the seventh is ignored. That day has no
        // threads, which gives Empty.
        repeat(7) { vm.onBackClick(); vm.loaded() }
        assertEquals(today.minus(6, DAY), vm.uiState.value.selectedDay)
        assertEquals(DailyFeedContentState.Empty, vm.uiState.value.contentState)
        repeat(7) { vm.onForwardClick(); vm.loaded() }
        assertEquals(today, vm.uiState.value.selectedDay)
        // From six days back, forward reaches today after six presses and ignores the seventh.
        // Today's feed has three threads again.
        assertEquals(3, vm.loaded().threads.size)
    }

    @Test
    fun threadToggleOverridesTheModeUntilTheModeChanges() = runTest {
        val vm = viewModel()
        vm.loaded()
        // Under the default mode, toggling t1 hides only its articles.
        vm.onThreadArticlesVisibilityToggle("t1")
        assertEquals(listOf(true, false, true), vm.uiState.value.visible())
        vm.onTopicsViewModeChange(TopicsViewMode.TopicsOnly)
        assertEquals(listOf(false, false, false), vm.uiState.value.visible())
        vm.onThreadArticlesVisibilityToggle("t0")
        assertEquals(listOf(true, false, false), vm.uiState.value.visible())
        // t1 shows again here, so its hidden override from the first toggle was dropped when the
        // mode changed.
        vm.onTopicsViewModeChange(TopicsViewMode.TopicsAndArticles)
        assertEquals(listOf(true, true, true), vm.uiState.value.visible())
    }

    @Test
    fun moreArticlesOpensTheFirstSeenDayShowingAndFocusingTheThread() = runTest {
        val vm = viewModel()
        vm.loaded()
        vm.onTopicsViewModeChange(TopicsViewMode.TopicsOnly)
        // This saved scroll position of 2 and 40 must reset to the top when another day opens.
        vm.onFeedScrollStateChange(2, 40)
        // t1 was first seen yesterday, and that day's feed has t1 and t2. Under TopicsOnly only
        // the requested thread shows its articles. Its focus request stays in state until
        // onFeedFocusConsumed.
        vm.onMoreArticlesClick("t1", today.minus(1, DAY))
        val state = vm.loaded()
        assertEquals(today.minus(1, DAY), state.selectedDay)
        assertEquals(listOf("t1", "t2"), state.threads.map { it.id })
        assertEquals(listOf(true, false), state.visible())
        assertEquals("t1", state.pendingFocusRequest?.threadId)
        assertEquals(0 to 0, state.scrollIndex to state.scrollOffset)
        vm.onFeedFocusConsumed()
        assertNull(vm.uiState.value.pendingFocusRequest)
    }

    @Test
    fun errorThenRetryLoadsTheSameDay() = runTest {
        // Set before the model is built, so the first load fails too; only the day reached by back
        // is checked.
        serverDown = true
        val vm = viewModel()
        vm.loaded()
        vm.onBackClick()
        assertIs<DailyFeedContentState.Error>(vm.loaded().contentState)
        serverDown = false
        // Retry reloads the selected day, yesterday, not today, which gives the two threads t1 and
        // t2.
        vm.retry()
        val state = vm.loaded()
        assertEquals(today.minus(1, DAY), state.selectedDay)
        assertEquals(2, state.threads.size)
    }

    @Test
    fun readMarksFromTheCacheAreApplied() = runTest {
        val vm = viewModel()
        vm.loaded()
        // A mark made after loading still reaches the state, so read marks come from the cache's
        // flow and are not read once at load.
        cache.markRead("t1-$today")
        val threads = vm.uiState.value.threads
        assertEquals(listOf(false, true, false), threads.map { it.articles.single().isRead })
        // An id that matches no article changes nothing, and the very same list instance comes
        // back.
        assertSame(threads, applyCachedReadArticlesToThreads(threads, cache.readArticles.value + ("gone" to true)))
    }

    @Test
    fun labelsAndPublishedDatesFollowTheirRules() {
        val day = LocalDate(2026, 5, 15)
        // A day equal to today gives the word Today; any other day uses a
        // day/short-month/two-digit-year pattern.
        assertEquals("Today", day.toTitleAppBarLabel(today = day))
        assertEquals("15/May/26", day.toTitleAppBarLabel(today = LocalDate(2026, 5, 16)))
        assertEquals("from 03/Sep/26", LocalDate(2026, 9, 3).toMoreArticlesDateLabel())
        val published = LocalDateTime(2026, 9, 3, 7, 5).toInstant(TimeZone.currentSystemDefault())
        // isSuggestion turns on the accent and isRead gives the Trash variant. The time is built
        // in the default zone, so the shown 07:05 matches local time.
        val article = Article("a", "T", "u", null, null, "Src", published, isSuggestion = true, isRead = true)
        val english = article.toThulurThreadArticleData("en")
        assertEquals(listOf("3 Sep", "07:05"), listOf(english.dateText, english.timeText))
        assertTrue(english.showDate && english.showSuggestionAccent)
        assertEquals(ThulurArticleItemVariant.Trash, english.variant)
        // The language code here is padded and upper case yet still selects the Polish abbreviated
        // month.
        assertEquals("3 wrz", article.toThulurThreadArticleData(" PL ").dateText)
        // Without a date both texts are null and no date shows, and an unread article gets the
        // Default variant.
        val undated = article.copy(publishedAt = null, isRead = false).toThulurThreadArticleData("en")
        assertEquals(listOf(null, null, false), listOf(undated.dateText, undated.timeText, undated.showDate))
        assertEquals(ThulurArticleItemVariant.Default, undated.variant)
    }
}
