/*
 * Mutable request settings for linkAuth. Every field has a default, so a bare ScopeInfo() sets no
 * scopes, no extra Bundle and no token request.
 */
package com.bytedance.ttgame.module.account.link

import android.os.Bundle

/**
 * What a link asks for: the platform (2 phone, 4 the default third-party platform), the scopes
 * and extra arguments.
 */
class ScopeInfo {
    var platformCode: Int = 4
    var scope: Set<String>? = null
    var optionalScopeSelected: Set<String>? = null
    var optionalScopeNotSelected: Set<String>? = null
    var extra: Bundle? = null
    var isNeedAnEncryptionToken: Boolean = false
}
