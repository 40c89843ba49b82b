/*
 * Implements b with two working getters: b() returns IRetrofitService's accountBsdkUrl, or an
 * empty string when the service or value is null; c() returns a fixed verification URL.
 */
package com.bytedance.ttgame.module.account.passport

import android.app.Activity
import com.bytedance.bdturing.twiceverify.b
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import java.util.HashMap

class DefaultTwiceVerifyDepend: b {

    override fun a() {

    }

    override fun b(): String {
        val api = ModuleManager.getService(IRetrofitService::class.java)
        return api?.accountBsdkUrl ?: ""
    }

    override fun c(): String {
        return "https://rmc.verify.example/verifycenter/authentication"
    }

    override fun a(activity: Activity?, value: String?) {

    }

    override fun a(map: HashMap<String, String>?, callback: b.a_2?) {

    }

    override fun b(map: HashMap<String, String>?, callback: b.a_2?) {

    }
}
