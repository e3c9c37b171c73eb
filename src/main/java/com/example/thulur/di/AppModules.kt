/*
 * Wires the app with Koin: it resolves the API address, builds the Ktor client that attaches and
 * watches the session token, and registers stores, repository, use cases and screen models.
 * Singletons hold the shared state: token store, read cache, HTTP client and root model. Use cases
 * and view models are factories, built anew at each lookup. The parameterised factories take their
 * arguments in the order their lambdas list them.
 */
package com.example.thulur.di

import com.example.thulur.data.repository.RemoteThulurApiRepository
import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.domain.repository.ThulurApiRepository
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur.domain.session.SecureTokenStore
import com.example.thulur.domain.session.providePlatformSecureTokenStore
import com.example.thulur.domain.theme.providePlatformThemeStore
import com.example.thulur.domain.usecase.FollowFeedUseCase
import com.example.thulur.domain.usecase.GetAllFeedsUseCase
import com.example.thulur.domain.usecase.GetArticleParagraphsUseCase
import com.example.thulur.domain.usecase.GetAuthSessionsUseCase
import com.example.thulur.domain.usecase.GetCurrentUserUseCase
import com.example.thulur.domain.usecase.GetDailyFeedUseCase
import com.example.thulur.domain.usecase.GetFollowedFeedsUseCase
import com.example.thulur.domain.usecase.GetThreadHistoryUseCase
import com.example.thulur.domain.usecase.GetUserSettingsUseCase
import com.example.thulur.domain.usecase.PatchUserSettingsUseCase
import com.example.thulur.domain.usecase.RateArticleUseCase
import com.example.thulur.domain.usecase.SendGeneralChatMessageUseCase
import com.example.thulur.domain.usecase.SendThreadChatMessageUseCase
import com.example.thulur.domain.usecase.TerminateAuthSessionUseCase
import com.example.thulur.domain.usecase.UnfollowFeedUseCase
import com.example.thulur.presentation.auth.AuthViewModel
import com.example.thulur.presentation.chat.ChatViewModel
import com.example.thulur.presentation.dailyfeed.DailyFeedViewModel
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderLaunchMode
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderViewModel
import com.example.thulur.presentation.dailyfeed.thread_history.ThreadHistoryViewModel
import com.example.thulur.presentation.root.AppRootScreenModel
import com.example.thulur.presentation.router.ChatMode
import com.example.thulur.presentation.settings.SettingsViewModel
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json
import org.koin.dsl.module

/**
 * The API's address: the system property thulur.api.baseUrl, else the environment variable
 * THULUR_API_BASE_URL, else the stand-in's default address on this machine.
 */
internal fun thulurApiBaseUrl(): String =
    (System.getProperty("thulur.api.baseUrl") ?: System.getenv("THULUR_API_BASE_URL") ?: "http://127.0.0.1:8765")
        .trimEnd('/')

/**
 * Every request carries the stored token of the signed-in session, when there is one; a 401 to a
 * request that carried one hands that token to [onTokenRefused]. Tests hand in a mock engine.
 */
internal fun thulurHttpClient(
    tokenStore: SecureTokenStore,
    engine: HttpClientEngine = CIO.create(),
    onTokenRefused: (String) -> Unit = {},
): HttpClient = HttpClient(engine) {
    // With expectSuccess, Ktor treats a non-2xx status as a failure and throws a ResponseException
    // instead of returning the response.
    expectSuccess = true
    install(ContentNegotiation) {
        // ignoreUnknownKeys lets server fields the DTOs lack pass without failing; with
        // explicitNulls off, null properties are left out when encoding and absent nullable ones
        // decode as null.
        json(Json { ignoreUnknownKeys = true; explicitNulls = false })
    }
    // Installed without defaults, it only lets single requests set their own timeouts.
    install(HttpTimeout)
    install(createClientPlugin("SessionToken") {
        // The token is read from the store on every request, so a new sign-in or a sign-out
        // applies to the next call without rebuilding the client.
        onRequest { request, _ -> tokenStore.readToken()?.let { request.bearerAuth(it) } }
        onResponse { response ->
            if (response.status == HttpStatusCode.Unauthorized) {
                // The token comes from the refused request, not the store, so the callback names
                // the token the server refused even if the store changed since; a 401 to a request
                // without one calls nothing.
                response.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.let(onTokenRefused)
            }
        }
    })
}

val appModules = module {
    // The base URL is resolved once, when the config is first requested; later changes to the
    // property or variable are not seen.
    single { ThulurApiConfig(baseUrl = thulurApiBaseUrl(), chatTimeout = 60.seconds) }
    single { providePlatformSecureTokenStore() }
    single { providePlatformThemeStore() }
    single<ReadArticlesCache> { InMemoryReadArticlesCache() }
    // The callback looks up the root model only when a 401 arrives, not when the client is built.
    single { thulurHttpClient(get()) { get<AppRootScreenModel>().onTokenRefused(it) } }
    single { ThulurApi(get(), get()) }
    single<ThulurApiRepository> { RemoteThulurApiRepository(get(), get()) }

    factory { FollowFeedUseCase(get()) }
    factory { GetAllFeedsUseCase(get()) }
    factory { GetArticleParagraphsUseCase(get()) }
    factory { GetAuthSessionsUseCase(get()) }
    factory { GetCurrentUserUseCase(get()) }
    factory { GetDailyFeedUseCase(get()) }
    factory { GetFollowedFeedsUseCase(get()) }
    factory { GetThreadHistoryUseCase(get()) }
    factory { GetUserSettingsUseCase(get()) }
    factory { PatchUserSettingsUseCase(get()) }
    factory { RateArticleUseCase(get()) }
    factory { SendGeneralChatMessageUseCase(get()) }
    factory { SendThreadChatMessageUseCase(get()) }
    factory { TerminateAuthSessionUseCase(get()) }
    factory { UnfollowFeedUseCase(get()) }

    // One for the app, so the HttpClient signs out the same root that the router shows.
    single { AppRootScreenModel(get(), get(), get(), get(), get()) }
    factory { AuthViewModel(get(), get()) }
    factory { DailyFeedViewModel(get(), get()) }
    // Callers pass threadId, then threadName; Koin matches parameters by position.
    factory { (threadId: String, threadName: String) -> ThreadHistoryViewModel(threadId, threadName, get()) }
    factory { (title: String, mode: ChatMode) -> ChatViewModel(title, mode, get(), get()) }
    // Parameters come in the order launch mode, title, url; the remaining three arguments are
    // resolved by type.
    factory { (launchMode: ArticleReaderLaunchMode, title: String, url: String) ->
        ArticleReaderViewModel(launchMode, title, url, get(), get(), get())
    }
    factory { SettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
