/*
 * Passes a thread id and message text to the repository's sendThreadChatMessage and returns its
 * ChatReply as is, suspending until the call finishes.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.ChatReply
import com.example.thulur.domain.repository.ThulurApiRepository

class SendThreadChatMessageUseCase(
    private val thulurApiRepository: ThulurApiRepository
) {
    suspend operator fun invoke(
        threadId: String,
        message: String
    ): ChatReply {
        return thulurApiRepository.sendThreadChatMessage(
            threadId = threadId,
            message = message
        )
    }
}
