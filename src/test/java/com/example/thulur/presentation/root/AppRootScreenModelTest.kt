/*
 * Tests AppRootScreenModel, which chooses Unready or Ready from the stored token and applies the
 * stored theme. For the Ready state it also loads settings and the current user. The mock server
 * refuses the token "ended" with 401, and the client reports that through onTokenRefused back to
 * the model, which clears the token and read marks and returns to Unready. The user endpoint fails
 * its first call, so the tier appears only after a retry.
 */
package com.example.thulur.presentation.root

import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.theme.ThemeStore
import com.example.thulur.domain.usecase.GetCurrentUserUseCase
import com.example.thulur.domain.usecase.GetUserSettingsUseCase
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import com.example.thulur.presentation.testRepository
import com.example.thulur.presentation.theme.ThemeMode
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest

class AppRootScreenModelTest : MainDispatcherTest() {
    private val tokenStore = InMemorySecureTokenStore()
    private val readArticles = InMemoryReadArticlesCache()
    /**
     * An in-memory theme store that starts in dark mode, so tests can see what the model writes
     * back.
     */
    private val themeStore = object : ThemeStore {
        var darkMode: Boolean? = true
        override suspend fun readDarkMode() = darkMode
        override suspend fun writeDarkMode(darkMode: Boolean) { this.darkMode = darkMode }
    }
    /**
     * Counts user requests; the first one is answered with 500.
     */
    private var userCalls = 0

    // The server no longer knows the token "ended".
    private val api = testApi(tokenStore, { model.onTokenRefused(it) }) { request ->
        if (request.headers[HttpHeaders.Authorization] == "Bearer ended") json("{}", HttpStatusCode.Unauthorized)
        else when (request.url.encodedPath) {
            "/users/me/settings" -> json("""{"language":"pl","notifications_time":"07:30"}""")
            else -> if (userCalls++ == 0) json("{}", HttpStatusCode.InternalServerError)
            else json("""{"id":"u1","email":"a@b.co","subscription_tier":"pro"}""")
        }
    }
    private val repository = testRepository(api)
    /**
     * lazy breaks a cycle: the api's refusal callback needs the model, and the model needs the
     * repository built on that api. The model is created on first use, after the test has written
     * its token.
     */
    private val model: AppRootScreenModel by lazy {
        AppRootScreenModel(tokenStore, themeStore, GetUserSettingsUseCase(repository), GetCurrentUserUseCase(repository), readArticles)
    }

    @Test
    fun `no token - Unready in the stored theme, a new theme is stored`() = runTest(dispatcher) {
        // With no token, the first state after Loading is Unready in the stored dark theme.
        assertEquals(AppRootUiState.Unready(ThemeMode.Dark), model.uiState.first { it != AppRootUiState.Loading })
        model.updateTheme(ThemeMode.Light)
        assertEquals(AppRootUiState.Unready(ThemeMode.Light), model.uiState.value)
        // The state changes at once, but the store shows the new value only after the scheduler
        // has run the queued work.
        testScheduler.advanceUntilIdle()
        assertEquals(false, themeStore.darkMode)
    }

    @Test
    fun `a token - Ready with label, language and the retried tier`() = runTest(dispatcher) {
        tokenStore.writeToken("token")
        // Waits past the earlier Ready states until both the settings language and a known tier
        // have arrived. The tier arrives only after the failed first user call.
        val ready = model.uiState.first {
            it is AppRootUiState.Ready && it.appLanguageCode == "pl" && it.subscriptionTier != AppSubscriptionTier.Unknown
        }
        // The expected label comes from the same toNextFeedTimeLabel applied to the settings the
        // server sent.
        val label = UserSettings("pl", false, "07:30").toNextFeedTimeLabel()
        assertEquals(AppRootUiState.Ready(1, ThemeMode.Dark, AppSubscriptionTier.Pro, label, "pl"), ready)
    }

    @Test
    fun `a refused token clears the token and read marks and shows sign-in, a new sign-in is a new session`() = runTest(dispatcher) {
        tokenStore.writeToken("ended")
        readArticles.markRead("a1")
        // The model reaches Ready with session 1 before the refused request turns it Unready.
        assertEquals(1, (model.uiState.first { it is AppRootUiState.Ready } as AppRootUiState.Ready).sessionInstanceId)
        assertEquals(AppRootUiState.Unready(ThemeMode.Dark), model.uiState.first { it is AppRootUiState.Unready })
        assertNull(tokenStore.readToken())
        assertEquals(emptyMap(), readArticles.readArticles.value)

        tokenStore.writeToken("token")
        // Signing in starts session 2. A later refusal naming a token other than the current one
        // leaves that session Ready.
        model.onSignedIn("token")
        model.onTokenRefused("ended")
        assertEquals(2, (model.uiState.value as AppRootUiState.Ready).sessionInstanceId)
    }
}
