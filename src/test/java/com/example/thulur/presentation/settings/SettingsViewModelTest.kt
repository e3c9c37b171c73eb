/*
 * Tests SettingsViewModel against a fake HTTP server whose fields (followed feeds, sessions,
 * stored settings) are read and changed by each request, so a test can check both the UI state and
 * what the view model did on the server. Each test builds a view model with viewModel(), suspends
 * on uiState through awaitState or awaitLoaded, then calls handlers and asserts on state,
 * snack-bar events or the server fields. The failing flag turns every request into a 500.
 * terminateGate holds a terminate request open so its in-progress state can be seen. patches
 * counts PATCH requests so a test can wait for them to land. The last test checks the pure mapping
 * functions with the default time zone set to UTC.
 */
package com.example.thulur.presentation.settings

import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.theme.ThemeStore
import com.example.thulur.domain.usecase.*
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import com.example.thulur.presentation.testRepository
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur_api.dtos.*
import io.ktor.client.engine.mock.*
import io.ktor.http.*
import java.util.TimeZone
import kotlin.test.*
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.test.*
import kotlinx.serialization.json.*

class SettingsViewModelTest : MainDispatcherTest(UnconfinedTestDispatcher()) {
    // With explicitNulls off, null fields are left out when encoding, and missing nullable fields
    // decode as null.
    private val json = Json { explicitNulls = false }
    private val feeds = listOf(FeedDto("1", "Tech Daily", "tech"), FeedDto("2", "World News", "world"), FeedDto("3", "Science", "sci"))
    private val followed = mutableSetOf("1")
    // s2 has only an id, so the first test expects its missing device name to show as "Unknown
    // device".
    private val sessions = mutableListOf(AuthSessionDto("s1", "Laptop", "linux", isCurrent = true), AuthSessionDto("s2"))
    // Only the notification time is set, and the first test expects "08:00" to load as
    // FeedScheduleValue(8, 0).
    private var settings = UserSettingsDto(notificationsTime = "08:00")
    private val patches = MutableStateFlow(0)
    // Volatile so that writes from the test body are seen by the request handler on whatever
    // thread it runs.
    @Volatile private var failing = false
    // Starts completed, so terminate requests pass straight through until a test swaps in an
    // incomplete gate.
    @Volatile private var terminateGate = CompletableDeferred(Unit)

    /** A small server: its answers are computed from, and change, the state above. */
    private val api = testApi(InMemorySecureTokenStore()) { request ->
        val path = request.url.encodedPath
        val body = request.body.toByteArray().decodeToString()
        // While failing is set, every endpoint answers 500, including the initial loads.
        if (failing) return@testApi respondError(HttpStatusCode.InternalServerError)
        val answer = when {
            path == "/users/me" -> json.encodeToString(UserDto("u1", "me@x.test"))
            path == "/auth/sessions" -> json.encodeToString(sessions.toList())
            // The session is removed only after the gate opens, and its id is the last path
            // segment, so /auth/terminate/s2 removes s2.
            path.startsWith("/auth/terminate/") -> "{}".also {
                terminateGate.await()
                sessions.removeAll { it.id == path.substringAfterLast('/') }
            }
            path == "/feeds" -> json.encodeToString(feeds)
            path == "/users/me/feeds" -> json.encodeToString(feeds.filter { it.id in followed })
            path == "/users/me/feeds/follow" -> "{}".also {
                // The follow body carries the feed's identifier, such as "world", which maps to
                // feed id "2". first throws if no feed has that identifier.
                val identifier = json.parseToJsonElement(body).jsonObject.getValue("identifier").jsonPrimitive.content
                followed += feeds.first { it.identifier == identifier }.id
            }
            // Any other DELETE counts as an unfollow. For a path like /users/me/feeds/1, splitting
            // on '/' gives "", users, me, feeds, 1, so index 4 is the feed id.
            request.method == HttpMethod.Delete -> "{}".also { followed -= path.split('/')[4] }
            request.method == HttpMethod.Patch -> {
                // The body's snake_case fields replace the stored ones.
                synchronized(feeds) {
                    // The map plus lets keys from the request body override the stored ones, so a
                    // patch that sends only one field keeps the others.
                    val merged = json.encodeToJsonElement(settings).jsonObject + json.parseToJsonElement(body).jsonObject
                    settings = json.decodeFromJsonElement(JsonObject(merged))
                }
                // Counted after the merge, so a count of 3 means three patches are already stored.
                patches.update { it + 1 }
                json.encodeToString(settings)
            }
            else -> json.encodeToString(settings)
        }
        json(answer)
    }

    private val repository = testRepository(api)

    // Always reports dark mode and ignores writes, so the tests expect ThemeMode.Dark even after
    // reopening.
    private val themeStore = object : ThemeStore {
        override suspend fun readDarkMode() = true
        override suspend fun writeDarkMode(darkMode: Boolean) = Unit
    }

    // Each call builds a fresh view model on the shared repository, so a second one reads the
    // server state the first one left.
    private fun viewModel() = with(repository) {
        SettingsViewModel(
            GetCurrentUserUseCase(this), GetAuthSessionsUseCase(this), TerminateAuthSessionUseCase(this),
            GetAllFeedsUseCase(this), GetFollowedFeedsUseCase(this), FollowFeedUseCase(this), UnfollowFeedUseCase(this),
            GetUserSettingsUseCase(this), PatchUserSettingsUseCase(this), themeStore,
        )
    }

    // first suspends until a state matches, and returns at once if the current state already does.
    private suspend fun SettingsViewModel.awaitState(p: (SettingsUiState) -> Boolean) = uiState.first(p)

    // Loaded means all three sections have stopped loading, whether they succeeded or failed.
    private suspend fun SettingsViewModel.awaitLoaded() =
        awaitState { !it.accountState.isLoading && !it.feedsState.isLoading && !it.appState.isLoading }

    @Test
    fun loadFillsEverySectionAndSearchNarrowsFeeds() = runTest {
        val vm = viewModel()
        val state = vm.awaitLoaded()
        assertEquals("me@x.test", state.accountState.currentUserEmail)
        assertEquals(listOf("Laptop", "Unknown device"), state.accountState.sessions.map { it.title })
        assertEquals(listOf("Tech Daily"), state.feedsState.shownFollowedFeeds.map { it.name })
        assertEquals(listOf("World News", "Science"), state.feedsState.shownUnfollowedFeeds.map { it.name })
        assertEquals(SettingsAppValues(ThemeMode.Dark, FeedScheduleValue(8, 0), "en", false), state.appState.values)

        // The expected result shows that a leading space and upper case still match Science, and
        // that the search also filters the followed list.
        vm.onFeedSearchQueryChanged(" SCI")
        assertEquals(listOf("Science"), vm.uiState.value.feedsState.shownUnfollowedFeeds.map { it.name })
        assertEquals(emptyList(), vm.uiState.value.feedsState.shownFollowedFeeds)
    }

    @Test
    fun terminateRemovesTheSessionOrUnmarksItOnFailure() = runTest {
        val vm = viewModel().apply { awaitLoaded() }
        // Replaced before the click so the terminate request blocks, which lets the test observe
        // s2 marked as terminating.
        terminateGate = CompletableDeferred()
        vm.onTerminateSessionClick("s2")
        vm.awaitState { state -> state.accountState.sessions.single { it.id == "s2" }.isTerminating }
        terminateGate.complete(Unit)
        vm.awaitState { state -> state.accountState.sessions.none { it.id == "s2" } }
        assertEquals(listOf("s1"), sessions.map { it.id })

        // The second terminate gets a 500. The test expects an error snack bar and s1 kept but no
        // longer marked as terminating.
        failing = true
        vm.onTerminateSessionClick("s1")
        assertIs<SettingsSnackBarEvent.Error>(vm.snackBarEvents.first())
        assertFalse(vm.uiState.value.accountState.sessions.single().isTerminating)
    }

    @Test
    fun followAndUnfollowChangeTheServerAndTheLists() = runTest {
        val vm = viewModel().apply { awaitLoaded() }
        // Follow is called with the feed identifier, while unfollow below is called with the feed
        // id.
        vm.onFollowFeedClick("world")
        vm.awaitState { state -> state.feedsState.followedFeeds.size == 2 }
        vm.onUnfollowFeedClick("1")
        val state = vm.awaitState { state -> state.feedsState.followedFeeds.size == 1 }
        assertEquals(listOf("World News"), state.feedsState.followedFeeds.map { it.name })
    }

    @Test
    fun settingsArePatchedAndReadBackOnReopening() = runTest {
        val vm = viewModel().apply { awaitLoaded() }
        vm.onLanguageSelected("Polish")
        vm.onSuggestionsOutsideChanged(true)
        vm.onFeedScheduleChanged(7, 5)
        // Waits for all three patches to reach the server before reopening, otherwise the new view
        // model could read settings stored before them.
        patches.first { it == 3 }
        val values = viewModel().awaitLoaded().appState.values
        assertEquals(SettingsAppValues(ThemeMode.Dark, FeedScheduleValue(7, 5), "pl", true), values)
    }

    @Test
    fun failedLoadShowsASnackAndRetryRecovers() = runTest {
        failing = true
        val vm = viewModel()
        // A failed load is expected to emit an error snack bar and still finish loading, with each
        // section left empty or carrying an error.
        assertIs<SettingsSnackBarEvent.Error>(vm.snackBarEvents.first())
        val failed = vm.awaitLoaded()
        assertNull(failed.accountState.currentUserEmail)
        assertNotNull(failed.feedsState.errorMessage)

        failing = false
        vm.retryLoad()
        val state = vm.awaitState { it.accountState.currentUserEmail != null && it.feedsState.allFeeds.size == 3 }
        assertNull(state.feedsState.errorMessage)
    }

    @Test
    fun feedScheduleAndSessionLabelRules() {
        assertEquals(FeedScheduleValue(21, 30), toFeedScheduleValue("21:30"))
        // Each bad input falls back to 08:00: null, hour 25, minute 60, a word, and a value with
        // no colon.
        listOf(null, "25:00", "07:60", "seven", "7").forEach { assertEquals(FeedScheduleValue(8, 0), toFeedScheduleValue(it)) }
        assertEquals("Next feed 07:05", FeedScheduleValue(7, 5).toNextFeedTimeLabel())

        val zone = TimeZone.getDefault()
        // With UTC as the default zone, 09:05 at +02:00 is expected to show as 07:05. The original
        // zone is restored in finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val session = AuthSession("s", "Laptop", "linux", "2026-12-15T23:04:33Z", "2026-12-16T09:05:00+02:00", true)
                .toSettingsSessionState()
            assertEquals("linux · This device", session.clientLabel)
            assertEquals("Signed in 2026-12-15 · Last active 2026-12-16 07:05", session.metaLabel)
            // A blank name and a null platform give fallback labels. The null sign-in time leaves
            // out the "Signed in" part, and the unparsable "soon" is shown as it is.
            val bare = AuthSession("t", " ", null, null, "soon", false).toSettingsSessionState()
            assertEquals(listOf("Unknown device", "Unknown platform", "Last active soon"), listOf(bare.title, bare.clientLabel, bare.metaLabel))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
