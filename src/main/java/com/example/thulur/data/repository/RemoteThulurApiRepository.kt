/*
 * Adapts the remote ThulurApi client to the domain ThulurApiRepository contract. Each override
 * makes one suspend call on the client and then either maps the returned DTOs into domain models
 * or returns nothing, as follow, unfollow, rate and terminate do. Only the daily feed and thread
 * history paths pass the shared ReadArticlesCache into each article conversion. No state is kept
 * between calls beyond the two constructor dependencies, and exceptions from the client or from
 * date parsing reach the caller unchanged.
 */
package com.example.thulur.data.repository

import com.example.thulur.domain.model.ArticleParagraph
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.ChatReply
import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.model.DailyFeed
import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.model.PatchUserSettings
import com.example.thulur.domain.model.ThreadHistory
import com.example.thulur.domain.model.ThreadHistoryDay
import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.repository.ThulurApiRepository
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.dtos.FeedDto
import kotlinx.datetime.LocalDate

/**
 * Both dependencies are injected; the cache is only read through toArticle and never modified
 * here.
 */
class RemoteThulurApiRepository(
    private val thulurApi: ThulurApi,
    private val readArticlesCache: ReadArticlesCache
) : ThulurApiRepository {
    /**
     * A null day is forwarded as is, so the API client decides which day it stands for.
     */
    override suspend fun getDailyFeed(day: LocalDate?): DailyFeed {
        val dailyFeedDto = thulurApi.getDailyFeed(day)
        // The DailyFeed and DailyFeedThread constructors take positional arguments, so reordering
        // DTO fields here would silently swap values of the same type.
        return DailyFeed(
            dailyFeedDto.isDefault,
            dailyFeedDto.threads.map { threadDto ->
                DailyFeedThread(
                    threadDto.threadId,
                    threadDto.threadName,
                    threadDto.topicId,
                    threadDto.topicName,
                    threadDto.dailyFeedScore,
                    toDailyFeedDateOrNull(threadDto.threadFirstSeen),
                    threadDto.threadSummary,
                    threadDto.articles.map { articleDto -> articleDto.toArticle(readArticlesCache) }
                )
            }
        )
    }

    /**
     * map keeps the server's paragraph order; idx is copied, not recomputed.
     */
    override suspend fun getArticleParagraphs(articleId: String): List<ArticleParagraph> {
        return thulurApi.getArticleParagraphs(articleId).map { paragraphDto ->
            ArticleParagraph(paragraphDto.idx, paragraphDto.text, paragraphDto.isNovel)
        }
    }

    override suspend fun getUserSettings(): UserSettings {
        return thulurApi.getUserSettings().toDomain()
    }

    /**
     * The result comes from the server's response to the patch rather than from the local patch,
     * so fields the patch leaves out still come back filled.
     */
    override suspend fun patchUserSettings(patch: PatchUserSettings): UserSettings {
        return thulurApi.patchUserSettings(patch.toDto()).toDomain()
    }

    override suspend fun getFollowedFeeds(): List<Feed> {
        return thulurApi.getFollowedFeeds().map(FeedDto::toDomain)
    }

    override suspend fun getAllFeeds(): List<Feed> {
        return thulurApi.getAllFeeds().map(FeedDto::toDomain)
    }

    /**
     * Following takes an identifier, while unfollowing takes a feed id.
     */
    override suspend fun followFeed(identifier: String) {
        thulurApi.followFeed(identifier)
    }

    override suspend fun unfollowFeed(feedId: String) {
        thulurApi.unfollowFeed(feedId)
    }

    override suspend fun getCurrentUser(): CurrentUser {
        return thulurApi.getCurrentUser().toDomain()
    }

    override suspend fun getAuthSessions(): List<AuthSession> {
        return thulurApi.getAuthSessions().map { it.toDomain() }
    }

    override suspend fun terminateAuthSession(sessionId: String) {
        thulurApi.terminateAuthSession(sessionId)
    }

    override suspend fun rateArticle(articleId: String, rating: Int) {
        thulurApi.rateArticle(articleId, rating)
    }

    /**
     * LocalDate.parse expects an ISO date such as 2024-01-31 and throws on anything else, which
     * fails the whole history request.
     */
    override suspend fun getThreadHistory(threadId: String): ThreadHistory {
        val historyDto = thulurApi.getThreadHistory(threadId)
        return ThreadHistory(
            historyDto.threadId,
            historyDto.threadName,
            historyDto.days.map { dayDto ->
                ThreadHistoryDay(
                    LocalDate.parse(dayDto.day),
                    dayDto.threadSummary,
                    dayDto.articles.map { articleDto -> articleDto.toArticle(readArticlesCache) }
                )
            }
        )
    }

    override suspend fun sendGeneralChatMessage(message: String): ChatReply {
        return thulurApi.sendGeneralChatMessage(message).toDomain()
    }

    /**
     * The thread id scopes the chat; the general variant sends the message with no thread.
     */
    override suspend fun sendThreadChatMessage(threadId: String, message: String): ChatReply {
        return thulurApi.sendThreadChatMessage(threadId, message).toDomain()
    }
}
