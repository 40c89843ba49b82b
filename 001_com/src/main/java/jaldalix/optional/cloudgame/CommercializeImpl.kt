/*
 * Gathers device and attribution values in two stages and serves them as one JSON string. init
 * first reads res and ip from a device_info extra, along with the stored ad channel. It then
 * registers a message handler and sends the host a raw request with the action "commercialize".
 * When the host replies with a message of type "commercialize", its JSON fills the remaining
 * fields and may set click_id_nature once. Until that reply is handled, those remaining fields
 * read as empty strings in getDeviceInfo.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import org.json.JSONObject

object CommercializeImpl {

    private const val TAG = "CG.CommercializeImpl"
    private const val keyRes = "res"
    private const val keyDid = "did"
    private const val keyIp = "ip"
    private const val keyUa = "ua"
    private const val keyOaid = "oaid"
    private const val keyAndroidId = "android_id"
    private const val keyClickId = "click_id"
    private const val keyAdChannel = "ad_channel"
    /**
     * This is public, unlike the other keys, and is used as the lookup key into
     * CloudGameEnvService. It has the same value as keyAdChannel.
     */
    const val AD_CHANNEL = "ad_channel"
    private const val keyIdfa = "idfa"
    private const val keyCaid = "caid"
    private const val keyOsType = "os_type"

    private const val TYPE_COMMERCIALIZE = "commercialize"
    private const val ACTION_COMMERCIALIZE = "commercialize"

    /**
     * Each field is volatile, so a value written on the message thread is visible to getDeviceInfo
     * callers. No lock covers a whole group of writes, though.
     */
    @Volatile
    private var res: String = ""
    @Volatile
    private var did: String = ""
    @Volatile
    private var ip: String = ""
    @Volatile
    private var ua: String = ""
    @Volatile
    private var oaid: String = ""
    @Volatile
    private var androidId: String = ""
    @Volatile
    private var adChannel: String = ""
    @Volatile
    private var idfa: String = ""
    @Volatile
    private var caid: String = ""

    /**
     * The handler is registered before the request is sent, so it is already in place when the
     * request goes out.
     */
    fun init() {
        saveResAndIpFromGp()
        CustomMessageManager.addMessageHandler {
            onHostMessage(it)
        }
        sendCommercializeCmd()
    }

    private fun onHostMessage(message: GameCustomMessage) {
        handleHostMessage(message)
    }

    /**
     * Any failure from put is caught and logged, and the JSON built up to that point is still
     * returned. click_id and os_type are read live on each call rather than cached.
     */
    fun getDeviceInfo(): String {
        val result = JSONObject()
        runCatching {
            result.put(keyRes, res)
            result.put(keyDid, did)
            result.put(keyIp, ip)
            result.put(keyUa, ua)
            result.put(keyOaid, oaid)
            result.put(keyAndroidId, androidId)
            result.put(keyClickId, CloudGameEnvService.getDouYinParam(keyClickId))
            result.put(keyAdChannel, adChannel)
            result.put(keyIdfa, idfa)
            result.put(keyCaid, caid)
            result.put(keyOsType, CloudGameEnvService.getDouYinParam(keyOsType))
        }.onFailure {
            Logger.w(TAG, "getDeviceInfo error", it)
        }
        Logger.i(TAG, "getDeviceInfo result $result")
        return result.toString()
    }

    private fun saveResAndIpFromGp() {
        // The extra defaults to "{}", so a missing extra yields empty res and ip through optString
        // instead of a parse error.
        val extraInfo = CloudGameEnvService.getExtra("device_info", "{}");
        val savedAdChannel = CloudGameEnvService.getDouYinParam(AD_CHANNEL)
        val result = kotlin.runCatching {
            val gpJsonObject = JSONObject(extraInfo)
            res = gpJsonObject.optString(keyRes)
            ip = gpJsonObject.optString(keyIp)
            // All three assignments happen only after the JSON parses. An invalid extra leaves
            // res, ip and adChannel unchanged.
            adChannel = savedAdChannel
        }
        Logger.i(TAG, "getAndSaveResAndIpFromGP, res: $res, ip: $ip, adChannel: $adChannel", result.exceptionOrNull())
    }

    private fun handleHostMessage(message: GameCustomMessage) {
        // Messages are matched by type alone; the id returned by sendCommercializeCmd is never
        // compared.
        if (message.type != TYPE_COMMERCIALIZE) {
            Logger.i(TAG, "onReceiveMsgFromHost return type ${message.type}")
            return
        }
        CloudGameReporter.reportReceiveCommercialize(message.toString(), "")
        Logger.i(TAG, "onReceiveMsgFromHost content $message")
        val result = kotlin.runCatching {
            val data = message.data
            val gpJsonObject = JSONObject(data)
            val oldClickIdNature = CloudGameEnvService.getDouYinParam("click_id_nature")
            val clickIdNature = gpJsonObject.optString("click_id_nature")
            Logger.i(TAG, "onReceiveMsgFromHost equals:${(clickIdNature == oldClickIdNature)}, old:$oldClickIdNature, new:$clickIdNature")
            // The value is written only when none is stored yet and the new one is non-blank. For
            // example, old "" and new "abc" are written to the log extra, common params and event
            // headers. Old "x" and new "y" change nothing.
            if (oldClickIdNature.isBlank() && clickIdNature.isNotBlank()) {
                CloudGameEnvService.putCgLogExtra("click_id_nature", clickIdNature)
                CloudGameEnvService.putCommonParam("click_id_nature", clickIdNature)
                CloudEventImpl.updateHeaderInfo(hashMapOf<String, Any>("click_id_nature" to clickIdNature))
            }
            // This runs whenever the data parses, whether or not click_id_nature was taken.
            saveDeviceParams(gpJsonObject)
        }
        if (result.isFailure) {
            Logger.e(TAG, "onReceiveMsgFromHost", result.exceptionOrNull())
        }
    }

    private fun saveDeviceParams(gpJsonObject: JSONObject) {
        // optString returns "" for absent keys, so a reply without did clears an earlier did. Only
        // adChannel falls back, keeping its current value from init.
        did = gpJsonObject.optString(keyDid)
        ua = gpJsonObject.optString(keyUa)
        oaid = gpJsonObject.optString(keyOaid)
        androidId = gpJsonObject.optString(keyAndroidId)
        adChannel = gpJsonObject.optString(keyAdChannel, adChannel)
        idfa = gpJsonObject.optString(keyIdfa)
        caid = gpJsonObject.optString(keyCaid)
    }

    /**
     * The request body is {"action":"commercialize"}. The returned id is only reported and logged.
     */
    private fun sendCommercializeCmd() {
        val requestParams = JSONObject()
        requestParams.put("action", ACTION_COMMERCIALIZE)
        val id = CustomMessageManager.sendRawMessage(requestParams.toString())
        CloudGameReporter.reportSendCommercialize(requestParams.toString(), id)
        Logger.i(TAG, "sendCmdToHost, action = $ACTION_COMMERCIALIZE, msgId = $id")
    }
}
