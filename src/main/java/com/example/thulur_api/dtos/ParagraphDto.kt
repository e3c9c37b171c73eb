/*
 * One article paragraph, placed by idx; is_novel defaults to false.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParagraphDto(
    val idx: Int,
    val text: String,
    @SerialName("is_novel")
    val isNovel: Boolean = false
)
