/*
 * Wraps the cloud game SDK so that a local mock account can take the place of the real cloud
 * environment. initMockLoginInfo has to run first. It reads a key file from the app's external
 * files directory and, if the file's timestamp is within two hours of now, sets the shared
 * mockLoggedIn flag and account key. Every other method checks that flag. When it is set,
 * environment and scene init succeed at once, the package name comes from the app context and the
 * token comes from a mock token service. Otherwise each call goes to the SDK.
 */
package jaldalix.optional.cloudgame

import android.text.TextUtils
import android.content.Context
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.net.GetMockTokenNetApi
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 *
 * [ByteCloudGameSdk] 的代理，存在本地 mock 账号时使用 mock 环境。
 *
 *
 */
class MockEnvProxy private constructor() {

    companion object {

        val instance = MockEnvProxy()

        private const val TAG = "MockEnvProxy"

        /**
         * These values are shared by all callers; in this code only initMockLoginInfo sets them,
         * and nothing resets them.
         */
        var mockLoggedIn = false
        var mockAccountKey = ""
    }

    fun initMockLoginInfo() {
        var fileInputStream: FileInputStream? = null
        try {
            CloudGameLogger.i(TAG, "mock account initMockLoginInfo")
            val appContext = ServiceManager.getService(ICoreDataService::class.java).appContext
            val externalFilesDirPath = appContext.getExternalFilesDir(null)?.absolutePath
            if (externalFilesDirPath == null) return

            val file = File("$externalFilesDirPath/gsdk_account_key.txt")
            CloudGameLogger.i(TAG, "mock account login, file path = ${file.absolutePath}")
            if (file.exists()) {
                fileInputStream = FileInputStream(file)
                val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
                val sb = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                val content = sb.toString()
                CloudGameLogger.i(TAG, "mock account login, content loaded")
                if (!TextUtils.isEmpty(content)) {
                    // Only the first two comma-separated fields are used: a time in seconds, then
                    // the account key. For example, "1000,abc" read at time 4600 is 3600 seconds
                    // apart, which is within 7200, so the key "abc" is taken.
                    val split = content.split(",")
                    if (split.size > 1) {
                        // A first field that is not a number counts as expired.
                        val expire = split[0].toLongOrNull() ?: 0L
                        val currentTime = System.currentTimeMillis() / 1000
                        // The check uses the absolute difference, so a timestamp up to two hours
                        // in the future also passes.
                        if (Math.abs(currentTime - expire) <= 2 * 60 * 60) {
                            mockLoggedIn = true
                            mockAccountKey = split[1]
                            CloudGameLogger.i(TAG, "mock account success")
                        }
                    }
                }
                fileInputStream.close()
                // The file is deleted after one read whether or not a key was accepted, so a later
                // call finds no file and leaves the state unchanged.
                file.delete()
            }
        } catch (e: IOException) {
            CloudGameLogger.i(TAG, "mock account error: ${e.message}")
        } finally {
            // Closes the file when reading it failed; after the close above this does nothing.
            fileInputStream?.close()
        }
    }

    /**
     * 判断当前是否在云端运行
     */
    fun isRunningCloud(): Boolean {
        if (mockLoggedIn) return true
        // A mock login forces true without asking the SDK.
        return ByteCloudGameSdk.inst().isRunningCloud()
    }

    /**
     *
     * 参考 <br></br>
     * [ByteCloudGameSdk.initEnv]
     */
    fun initEnv(context: Context, identifyId: String, callback: InitCallBack) {
        // With a mock login, the callback runs at once on the calling thread with SUCCESS, before
        // initEnv returns.
        if (mockLoggedIn) {
            callback.onResult(Result.SUCCESS)
        } else {
            ByteCloudGameSdk.inst().initEnv(context, identifyId, callback)
        }
    }

    /**
     * 参考 <br></br>
     * [ByteCloudGameSdk.initCloudScene]
     */
    fun initCloudScene(appId: String, callback: InitCallBack) {
        if (mockLoggedIn) {
            callback.onResult(Result.SUCCESS)
        } else {
            ByteCloudGameSdk.inst().initCloudScene(appId, callback)
        }
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    fun getPackageName(): String {
        val packageName = if (mockLoggedIn) {
            val appContext = ServiceManager.getService(ICoreDataService::class.java).appContext
            // 直接拿application的包名
            appContext.packageName
        } else {
            // 从sdk拿packageName
            val gameId = ByteCloudGameSdk.inst().sdkConfig.gameId
            // Keeps the part of the game id before the first "###", or the whole id if that marker
            // is absent; for example, "com.game###7" gives "com.game".
            gameId.substringBefore("###")
        }
        CloudGameLogger.i(TAG, "getPackageName = $packageName")
        return packageName
    }


    fun requestToken(listener: AccountScene.SceneListener?) {
        if (mockLoggedIn) {
            handleMockToken(mockAccountKey, listener)
        } else {
            // On this path the listener is not passed on; only the mock path calls it.
            val accountScene = ByteCloudGameSdk.inst().getScene(AccountScene::class.java)
            accountScene.requestAuthToken()
        }
    }

    private fun handleMockToken(accountKey: String, listener: AccountScene.SceneListener?) {
        CloudGameLogger.i(TAG, "handleMockToken")
        // LiveData takes observers on the main thread only.
        runOnMainThread { ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit("https://mock-token.example/")
            .create(GetMockTokenNetApi::class.java)
            .getMockToken(accountKey)?.observeForever { response ->
                CloudGameLogger.i(TAG, "get mock token, $response")
                val token = response?.body?.data?.token
                // Success needs a body code of 0 and a non-empty token; a missing response or body
                // counts as code -1, which is a failure.
                val isOk = (response?.body?.code ?: -1) == 0
                listener?.onCheckTokenResult(
                        if (isOk && !TextUtils.isEmpty(token)) Result(0, "")
                        else Result(-1, "get mock token fail: ${response?.body?.message}"), token, null)
            } }
    }

}
