/*
 * A feed as the feed calls list it.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.Serializable

@Serializable
data class FeedDto(
    val id: String,
    val name: String,
    val identifier: String
)
