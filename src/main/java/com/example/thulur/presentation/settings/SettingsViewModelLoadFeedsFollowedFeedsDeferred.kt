package com.example.thulur.presentation.settings

import com.example.thulur.domain.model.Feed
import kotlinx.coroutines.CoroutineScope

internal class SettingsViewModelLoadFeedsFollowedFeedsDeferred(
    private val viewModel: SettingsViewModel,
) {
    operator suspend fun CoroutineScope.invoke(): Result<List<Feed>> {
        // Passes the Result through, so failures reach the caller unthrown.
        return viewModel.getFollowedFeedsResult()
    }
}
