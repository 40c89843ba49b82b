package com.bytedance.ttgame.module.account.link

/**
 * Each value selects the callback a query, link or unlink result reaches.
 */
enum class HandleType {
    QUERY,		// 转移绑定信息拉取回调
    LINK,		// 绑定信息回调
    UNLINK		// 解绑信息回调
}
