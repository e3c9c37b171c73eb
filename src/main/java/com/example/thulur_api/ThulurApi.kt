/*
 * Gathers the app's backend calls behind one facade. The constructor builds one method object per
 * call, all sharing the same HttpClient and config. Each public function is a suspend one-liner
 * that forwards its arguments to that object's execute, so request building, paths and decoding
 * live in the method classes. Callers see the failures of the client and the methods unchanged:
 * the repository test shows a refused request arriving as a ClientRequestException.
 */
package com.example.thulur_api

import com.example.thulur_api.config.ThulurApiConfig
import com.example.thulur_api.dtos.AuthSessionDto
import com.example.thulur_api.dtos.DailyFeedDto
import com.example.thulur_api.dtos.FeedDto
import com.example.thulur_api.dtos.ParagraphDto
import com.example.thulur_api.dtos.ThreadHistoryDto
import com.example.thulur_api.dtos.UpdateUserSettingsDto
import com.example.thulur_api.dtos.UserDto
import com.example.thulur_api.dtos.UserSettingsDto
import com.example.thulur_api.dtos.auth.AuthTokenDto
import com.example.thulur_api.dtos.auth.DesktopAuthMode
import com.example.thulur_api.dtos.auth.DesktopAuthStartDto
import com.example.thulur_api.dtos.chat.ChatResponseDto
import com.example.thulur_api.methods.articles.ParagraphsMethod
import com.example.thulur_api.methods.articles.RateArticleMethod
import com.example.thulur_api.methods.auth.DesktopAuthExchangeMethod
import com.example.thulur_api.methods.auth.DesktopAuthStartMethod
import com.example.thulur_api.methods.auth.GetAuthSessionsMethod
import com.example.thulur_api.methods.auth.TerminateAuthSessionMethod
import com.example.thulur_api.methods.chat.GeneralChatMethod
import com.example.thulur_api.methods.chat.ThreadChatMethod
import com.example.thulur_api.methods.daily_feed.DailyFeedMethod
import com.example.thulur_api.methods.feeds.FollowFeedMethod
import com.example.thulur_api.methods.feeds.GetAllFeedsMethod
import com.example.thulur_api.methods.feeds.GetUserFeedsMethod
import com.example.thulur_api.methods.feeds.UnfollowFeedMethod
import com.example.thulur_api.methods.settings.GetSettingsMethod
import com.example.thulur_api.methods.settings.PatchSettingsMethod
import com.example.thulur_api.methods.thread_history.ThreadHistoryMethod
import com.example.thulur_api.methods.users.GetCurrentUserMethod
import io.ktor.client.HttpClient
import kotlinx.datetime.LocalDate

/**
 * One entry point per API call, each served by its method class. The client decides how requests
 * are authorised and decoded; a non-2xx answer fails the call where the client expects success.
 */
class ThulurApi(httpClient: HttpClient, config: ThulurApiConfig) {
    /**
     * Each method object is created once per ThulurApi and reused by every call.
     */
    private val dailyFeedMethod = DailyFeedMethod(httpClient, config)
    private val paragraphsMethod = ParagraphsMethod(httpClient, config)
    private val rateArticleMethod = RateArticleMethod(httpClient, config)
    private val getSettingsMethod = GetSettingsMethod(httpClient, config)
    private val patchSettingsMethod = PatchSettingsMethod(httpClient, config)
    private val getUserFeedsMethod = GetUserFeedsMethod(httpClient, config)
    private val getAllFeedsMethod = GetAllFeedsMethod(httpClient, config)
    private val followFeedMethod = FollowFeedMethod(httpClient, config)
    private val unfollowFeedMethod = UnfollowFeedMethod(httpClient, config)
    private val getCurrentUserMethod = GetCurrentUserMethod(httpClient, config)
    private val getAuthSessionsMethod = GetAuthSessionsMethod(httpClient, config)
    private val terminateAuthSessionMethod = TerminateAuthSessionMethod(httpClient, config)
    private val threadHistoryMethod = ThreadHistoryMethod(httpClient, config)
    private val generalChatMethod = GeneralChatMethod(httpClient, config)
    private val threadChatMethod = ThreadChatMethod(httpClient, config)
    private val desktopAuthStartMethod = DesktopAuthStartMethod(httpClient, config)
    private val desktopAuthExchangeMethod = DesktopAuthExchangeMethod(httpClient, config)

    /**
     * The day is passed to the method as given, null included. The repository test shows a given
     * day sent as a day query parameter.
     */
    suspend fun getDailyFeed(day: LocalDate?): DailyFeedDto = dailyFeedMethod.execute(day)

    suspend fun getArticleParagraphs(articleId: String): List<ParagraphDto> =
        paragraphsMethod.execute(articleId)

    /**
     * The return type is inferred from RateArticleMethod.execute, as for the other calls declared
     * without a type.
     */
    suspend fun rateArticle(articleId: String, rating: Int) = rateArticleMethod.execute(articleId, rating)

    suspend fun getUserSettings(): UserSettingsDto = getSettingsMethod.execute()

    /**
     * Sends only the fields set in update and returns the settings as the server now holds them.
     */
    suspend fun patchUserSettings(update: UpdateUserSettingsDto): UserSettingsDto =
        patchSettingsMethod.execute(update)

    suspend fun getFollowedFeeds(): List<FeedDto> = getUserFeedsMethod.execute()

    suspend fun getAllFeeds(): List<FeedDto> = getAllFeedsMethod.execute()

    /**
     * Follows a feed by its identifier, while unfollowFeed takes the feed id; FeedDto carries
     * both.
     */
    suspend fun followFeed(identifier: String) = followFeedMethod.execute(identifier)

    suspend fun unfollowFeed(feedId: String) = unfollowFeedMethod.execute(feedId)

    suspend fun getCurrentUser(): UserDto = getCurrentUserMethod.execute()

    suspend fun getAuthSessions(): List<AuthSessionDto> = getAuthSessionsMethod.execute()

    /**
     * Takes the id of an AuthSessionDto, as listed by getAuthSessions.
     */
    suspend fun terminateAuthSession(sessionId: String) = terminateAuthSessionMethod.execute(sessionId)

    suspend fun getThreadHistory(threadId: String): ThreadHistoryDto = threadHistoryMethod.execute(threadId)

    /**
     * The config also carries a separate chatTimeout. This facade only passes the whole config to
     * each method and applies no timeout itself.
     */
    suspend fun sendGeneralChatMessage(message: String): ChatResponseDto = generalChatMethod.execute(message)

    suspend fun sendThreadChatMessage(threadId: String, message: String): ChatResponseDto =
        threadChatMethod.execute(threadId, message)

    /**
     * First of the two desktop sign-in calls: it sends the email, mode, callback URL and a
     * caller-chosen state. exchangeDesktopAuthCode later takes a code together with a state and
     * returns the token.
     */
    suspend fun startDesktopAuth(
        email: String,
        mode: DesktopAuthMode,
        callbackUrl: String,
        state: String,
    ): DesktopAuthStartDto = desktopAuthStartMethod.execute(email, mode, callbackUrl, state)

    /**
     * deviceName and platform default to null and are passed on unchanged; AuthSessionDto has
     * fields of the same names.
     */
    suspend fun exchangeDesktopAuthCode(
        code: String,
        state: String,
        deviceName: String? = null,
        platform: String? = null,
    ): AuthTokenDto = desktopAuthExchangeMethod.execute(code, state, deviceName, platform)
}
