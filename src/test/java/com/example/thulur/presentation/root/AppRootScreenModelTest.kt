package com.example.thulur.presentation.root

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
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest

class AppRootScreenModelTest : MainDispatcherTest() {
    private val tokenStore = InMemorySecureTokenStore()
    private val themeStore = object : ThemeStore {
        var darkMode: Boolean? = true
        override suspend fun readDarkMode() = darkMode
        override suspend fun writeDarkMode(darkMode: Boolean) { this.darkMode = darkMode }
    }
    private var userCalls = 0

    private val api = testApi(tokenStore) { request ->
        when (request.url.encodedPath) {
            "/users/me/settings" -> json("""{"language":"pl","notifications_time":"07:30"}""")
            else -> if (userCalls++ == 0) json("{}", HttpStatusCode.InternalServerError)
            else json("""{"id":"u1","email":"a@b.co","subscription_tier":"pro"}""")
        }
    }
    private val repository = testRepository(api)
    private val model by lazy {
        AppRootScreenModel(tokenStore, themeStore, GetUserSettingsUseCase(repository), GetCurrentUserUseCase(repository))
    }

    @Test
    fun `no token - Unready in the stored theme, a new theme is stored`() = runTest(dispatcher) {
        assertEquals(AppRootUiState.Unready(ThemeMode.Dark), model.uiState.first { it != AppRootUiState.Loading })
        model.updateTheme(ThemeMode.Light)
        assertEquals(AppRootUiState.Unready(ThemeMode.Light), model.uiState.value)
        testScheduler.advanceUntilIdle()
        assertEquals(false, themeStore.darkMode)
    }

    @Test
    fun `a token - Ready with label, language and the retried tier`() = runTest(dispatcher) {
        tokenStore.writeToken("token")
        val ready = model.uiState.first {
            it is AppRootUiState.Ready && it.appLanguageCode == "pl" && it.subscriptionTier != AppSubscriptionTier.Unknown
        }
        val label = UserSettings("pl", false, "07:30").toNextFeedTimeLabel()
        assertEquals(AppRootUiState.Ready(1, ThemeMode.Dark, AppSubscriptionTier.Pro, label, "pl"), ready)
    }
}
