/*
 * Declares the account-link operations. Each one answers through a nullable ICallback of
 * LinkResult rather than a return value; getDefaultScopeInfo is the only exception.
 */
package com.bytedance.ttgame.module.account.link

import android.app.Activity
import android.content.Intent
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel

/**
 * Queries, links and unlinks the third-party and phone bindings of the signed-in account.
 */
interface ILinkService : IModuleApi {
    fun queryLinkInfo(isNeedAnEncryptionToken: Boolean, callback: ICallback<LinkResult>?)

    /**
     * The same query with a hasUI flag, which the two-argument form does not take.
     */
    fun queryLinkInfo(isNeedAnEncryptionToken: Boolean, callback: ICallback<LinkResult>?, hasUI: Boolean)

    fun linkAuth(activity: Activity?, scopeInfo: ScopeInfo?, callback: ICallback<LinkResult>?)

    fun linkAuth(activity: Activity?, scopeInfo: ScopeInfo?, callback: ICallback<LinkResult>?, hasUI: Boolean)

    fun linkAuthCloudGame(activity: Activity?, scopeInfo: ScopeInfo?, callback: ICallback<LinkResult>?)

    fun linkRelease(isNeedAnEncryptionToken: Boolean, callback: ICallback<LinkResult>?)

    /**
     * Releases the link that the model names by platformCode, with its own token flag.
     */
    fun linkRelease(linkModel: LinkReleaseModel?, callback: ICallback<LinkResult>?)

    fun linkRelease(linkModel: LinkReleaseModel?, callback: ICallback<LinkResult>?, hasUI: Boolean)

    /**
     * Non-null, so the result can be adjusted and passed straight to linkAuth.
     */
    fun getDefaultScopeInfo(): ScopeInfo

    /**
     * The Intent may be null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
