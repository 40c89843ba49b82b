/*
 * Builds GSDKError values for account linking: success, network, client, OAuth and missing-plugin
 * errors, plus server errors. All factories sit in the companion object, so callers need no
 * instance. Local messages come from string resources, read through a core service that is looked
 * up once. Server codes are mapped to SDK codes through ServerErrorCodeMapping, while the raw
 * server code and message are kept as the secondary pair.
 */
package com.bytedance.ttgame.module.account.link.utils

import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

/**
 * 错误码管理器
 */
class ErrorCodeManager {

    /**
     * 快捷方法：创建 GSDKError
     */
    companion object {

        private const val SUCCESS = 0
        private const val OAUTH_CANCEL = -100001
        private const val OAUTH_FAIL = -100002
        private const val CLIENT_ERROR = -105999
        private const val PLATFORM_PLUGIN_NOT_INSTALLED = -105022

        // 延迟加载 ICoreInternalService
        private val coreService: ICoreInternalService? by lazy {
            // The lookup runs once, on first use by any factory, and lazy also caches a null
            // result; with no service or context, each message read through it below is null.
            ModuleManager.getService(ICoreInternalService::class.java)
        }

        /**
         * 创建 GSDKError - 成功
         */
        fun createSuccessError(): GSDKError {
            return GSDKError(SUCCESS, "success")
        }

        /**
         * 创建 GSDKError - 服务端错误码
         * 使用 ServerErrorCodeMapping 将服务端错误码映射到 SDK 错误码
         */
        fun createServerError(serverErrorCode: Int, serverErrorMsg: String?): GSDKError {
            val sdkCode = ServerErrorCodeMapping.convertServerErrorCode(serverErrorCode)
            // Only the top-level code is mapped, so a caller can still read the untouched server
            // code and message from the secondary fields.
            return GSDKError(sdkCode, serverErrorMsg, serverErrorCode, serverErrorMsg)
        }

        /**
         * 创建 GSDKError - 网络错误
         */
        fun createNetworkError(): GSDKError {
            val message = coreService?.appContext?.getString(R.string.gsdk_account_network_error)
            // This code is a literal rather than a constant, so changing it means editing this
            // line.
            return GSDKError(-103001, message)
        }

        /**
         * 创建 GSDKError - 客户端错误
         */
        fun createClientError(extraMessage: String?): GSDKError {
            val message = coreService?.appContext?.getString(R.string.gsdk_account_client_error)
            // CLIENT_ERROR is repeated as the secondary code, and the caller's extra text becomes
            // the secondary message.
            return GSDKError(CLIENT_ERROR, message, CLIENT_ERROR, extraMessage)
        }

        /**
         * 创建 GSDKError - OAuth
         */
        fun createOAuthError(isCancel: Boolean, originalCode: String?, originalMessage: String?): GSDKError {
            val (code, defaultMsg) = if (isCancel) {
                // Kotlin's toString() on a null String? gives the text "null", so defaultMsg is
                // never null even when the resource lookup fails.
                Pair(OAUTH_CANCEL, coreService?.appContext?.getString(R.string.gsdk_account_link_cancel).toString())
            } else {
                Pair(OAUTH_FAIL, coreService?.appContext?.getString(R.string.gsdk_account_link_fail).toString())
            }
            // originalCode 为数字时作为子错误码，否则子错误码为 0，并把 originalCode 拼入消息
            val subCode = originalCode?.toIntOrNull()
            // For example, originalCode "403" gives subCode 403; "abc" or null gives subCode 0,
            // and the message becomes "abc msg" or "null msg".
            if (subCode != null) {
                return GSDKError(code, defaultMsg, subCode, originalMessage)
            }
            return GSDKError(code, defaultMsg, 0, originalCode + " " + originalMessage)
        }

        /**
         * 创建 GSDKError - OAuth 插件未安装
         */
        fun createOAuthPluginError(): GSDKError {
            val message = coreService?.appContext?.getString(R.string.gsdk_account_link_platform_plugin_not_installed)
            return GSDKError(PLATFORM_PLUGIN_NOT_INSTALLED, message)
        }
    }
}
