package com.example.thulur.presentation.dailyfeed.thread_history

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.thulur.domain.usecase.GetThreadHistoryUseCase

// SKELETON (section G)
class ThreadHistoryViewModel(
    private val threadId: String,
    private val getThreadHistory: GetThreadHistoryUseCase,
) : ScreenModel
