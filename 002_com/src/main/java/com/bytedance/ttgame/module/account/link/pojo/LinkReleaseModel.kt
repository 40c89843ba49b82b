package com.bytedance.ttgame.module.account.link.pojo

/**
 * Which link to release.
 */
data class LinkReleaseModel(
    val platformCode: Int,
    val isNeedAnEncryptionToken: Boolean
)
