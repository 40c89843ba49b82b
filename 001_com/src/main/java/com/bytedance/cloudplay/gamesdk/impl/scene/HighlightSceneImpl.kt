/*
 * Checks and reports the publishing of a highlight made of a cover, pictures, videos, topics and
 * anchor info. publishHighlight claims a single busy flag, validates the arguments and hands them
 * to ReflectUtil.callExtensionFunctionInEnv. The busy flag stays set until
 * callPublishHighlightResult clears it. For SUCCESS that method first posts the highlight to the
 * server before notifying the listener; for any other code it notifies the listener directly.
 * checkHighlightContentMetadata, checkPictureRule and checkAppVersion are helpers that validate
 * media files and the client version; checkSize enforces a 16:9 shape that follows the configured
 * orientation.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene.PublishResultCode
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene.SceneListener
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.api.util.GsonUtil
import com.bytedance.cloudplay.gamesdk.impl.base.Api
import com.bytedance.cloudplay.gamesdk.impl.config.HighlightRulesData
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.NetworkClient
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.reflect.Type

/**
 * Highlight Scene
 */
class HighlightSceneImpl : HighlightScene {
    val TAG = "HighlightScene"

    /** 素材尺寸常量，【横竖屏时适用不同】 */
    private val MiniWidth = 1280
    /**
     * In landscape these are the minimum width and height. In portrait checkSize swaps them, so an
     * item needs a height of at least 1280 and a width of at least 720.
     */
    private val MiniHeight = 720

    /** 素材比例缩放倍数 ，【横竖屏时适用不同】 */
    private val WidthScale = 16
    /**
     * The required aspect ratio is 16:9, checked exactly by cross-multiplying in checkSize, so any
     * rounding in the dimensions fails.
     */
    private val HeightScale = 9

    /** 发布判断参数 */
    private val MaxTopicsNum = 3 // 最大话题数量
    /**
     * Assigned to a non-null anchor whose icon is null or empty before the publish is handed on.
     */
    private val DEFAULT_ICON_URL = "https://cdn.example/obj/cloud-game-files/highlight_anchor_default_icon.png"

    /**
     * 适配客户端版本
     * */
    private val MiniVersion = 28500000L

    override fun getSceneName(): String {
        return HighlightScene.SCENE_NAME
    }

    /**
     * Receives every result code from publishHighlight and from the network callback; while it is
     * null, results are dropped.
     */
    private var mResultListener: SceneListener? = null

    override fun setSceneListener(sceneListener: SceneListener?) {
        mResultListener = sceneListener
    }

    /**
     * 判断是否可以发布
     */
    private var isPublishing = false

    /**
     * Acts as a synchronized test-and-set: it returns true only when the flag actually changes.
     * publishHighlight sets it to claim the slot, and callPublishHighlightResult clears it to
     * release the slot.
     */
    @Synchronized
    fun tryChangePublishFrequencyTag(status: Boolean): Boolean {
        // A repeated call with the same value is reported as false. For true this means a publish
        // is already running; for false it means the result was already delivered.
        if (isPublishing == status) {
            return false
        } else {
            isPublishing = status
            return true
        }
    }

    /**
     * 发布 Highlight 主函数
     *
     * @param cover 封面图 （路径 或者 url）
     * @param pictures 图集 路径
     * @param videos 视频 路径
     * @param topicsInfo 话题文本结构
     * @param anchorInfo 主播信息
     */
    override fun publishHighlight(
        cover: String?,
        pictures: Array<String?>?,
        videos: Array<String?>?,
        topicsInfo: HighlightScene.HighlightTextInfo?,
        anchorInfo: HighlightScene.HighlightAnchor?
    ) {
        // On success of every check, the flag is left set and the arguments go to the extension
        // call. A later callPublishHighlightResult is then what frees the slot.
        LogUtils.i(TAG, "publish Highlight")

        // 频控限制
        val isChange = tryChangePublishFrequencyTag(true)
        // This path reports FREQUENT directly rather than through callPublishHighlightResult, so
        // the running publish keeps its claim.
        if (!isChange) {
            mResultListener?.onSendHighlightOrderResult(PublishResultCode.FREQUENT)
            LogUtils.w(TAG, "Please wait, now publishing")
            return
        }

        // cover 规格检测
        if (cover.isNullOrEmpty()) {
            // Failures go through callPublishHighlightResult, which clears the busy flag before
            // notifying the listener.
            callPublishHighlightResult(PublishResultCode.RULES_CHECK_FAIL)
            LogUtils.w(TAG, "cover is null")
            return
        }
        // picture 与 video 规格检测
        if (pictures.isNullOrEmpty() && videos.isNullOrEmpty()) {
            // Only both being null or empty fails; pictures alone or videos alone is enough.
            callPublishHighlightResult(PublishResultCode.RULES_CHECK_FAIL)
            LogUtils.w(TAG, "pictures and videos is all null")
            return
        }

        // 话题参数检测
        if (topicsInfo?.topics?.size ?: 0 > MaxTopicsNum) {
            // Null topicsInfo or topics counts as 0. For example, three topics pass and four fail.
            callPublishHighlightResult(PublishResultCode.RULES_CHECK_FAIL)
            LogUtils.w(TAG, "topics number beyond MaxTopicsNum")
            return
        }

        // 主播信息默认值
        if (anchorInfo != null && anchorInfo.icon.isNullOrEmpty()) {
            // This mutates the caller's anchor object rather than a copy made here.
            anchorInfo.icon = DEFAULT_ICON_URL
        }

        // 由运行环境中的扩展实现完成发布
        ReflectUtil.callExtensionFunctionInEnv(
            this,
            "publishHighlight",
            cover,
            pictures,
            videos,
            topicsInfo,
            anchorInfo
        )
    }

    /**
     * 检测 HighlightContent 的 图集 与 视频质量
     */
    internal fun checkHighlightContentMetadata(
        pictures: Array<out String?>?,
        videos: Array<out String?>?,
        highlightRulesData: HighlightRulesData
    ): Boolean {

        // check video rule
        if (videos != null) {
            // Videos are checked only when the array is non-null, but once present they require
            // video rules from the config.
            val videoRules = highlightRulesData.videoRules
            if (videoRules == null) {
                LogUtils.w(TAG, "videoRule is invalid")
                return false
            }

            val maxNum = videoRules.maxNum
            if (videos.size > maxNum) {
                LogUtils.w(TAG, "videos num more than max")
                return false
            }

            var sizeCount: Long = 0

            // maxSize is treated as megabytes; for example, 50 becomes 52,428,800 bytes.
            val limitSize = videoRules.maxSize * 1024 * 1024

            for (video in videos) {
                val videoFile = File(video)
                val mediaMetadataRetriever = MediaMetadataRetriever()
                // A new retriever is created per video; each exit path below calls release.
                mediaMetadataRetriever.setDataSource(video)

                // A missing height or width becomes 0, which always fails checkSize.
                val height =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?.toInt() ?: 0
                val width =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?.toInt() ?: 0

                // 检验 宽高比 和 分辨率大小
                if (!checkSize(height, width)) {
                    LogUtils.w(TAG, "video: ${videoFile.name} , height:width is invalid")
                    mediaMetadataRetriever.release()
                    return false
                }

                val mimeType =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                mediaMetadataRetriever.release()

                // The comparison is case-sensitive, and a null MIME type yields null, so both are
                // rejected by the next test.
                val isMp4 = mimeType?.equals("video/mp4", ignoreCase = false)

                if (isMp4 != true) {
                    LogUtils.w(TAG, "video: ${videoFile.name} mimeType is not mp4.")
                    return false
                }
                val length = videoFile.length()

                // The byte total accumulates across all videos and is compared against the limit
                // only after every file has passed its own checks.
                sizeCount += length
                LogUtils.i(
                    TAG,
                    "  width:$width, height:$height, mimeType:$mimeType,file :${length}"
                )
            }

            if (sizeCount > limitSize) {
                LogUtils.w(TAG, "error: totalVideoFileSize > MaxVideoResByte")
                return false
            }
        }
        // check picture rule
        if (pictures != null) {
            // Picture rules are required only when pictures is non-null. An empty array passes
            // with a total of 0.
            val pictureRules = highlightRulesData.pictureRules
            if (pictureRules == null) {
                LogUtils.w(TAG, "pictureRule is invalid")
                return false
            }

            val maxNum = pictureRules.maxNum
            if (pictures.size > maxNum) {
                LogUtils.w(TAG, "pictures size ${pictures.size} more than max")
                return false
            }

            val limitSize = pictureRules.maxSize * 1024 * 1024
            var sizeCount: Long = 0
            for (picture in pictures) {
                val pictureFile = File(picture)
                // Stops at the first picture with a bad shape or type; checkPictureRule logs the
                // reason.
                if (!checkPictureRule(pictureFile)) {
                    return false
                }
                sizeCount += pictureFile.length()
            }
            // The limit applies to the sum of all picture files, not to each one.
            if (sizeCount > limitSize) {
                LogUtils.w(TAG, "error: totalPictureFileSize > MaxPictureResByte")
                return false
            }
        }
        return true
    }

    /**
     * check Picture Rule
     * @param pictureFile 图片路径
     * @return true 符合规则、 false 不符合规则
     */
    fun checkPictureRule(pictureFile: File): Boolean {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // 只解码图片的尺寸，不分配内存
        }
        // Only the bounds are decoded, so the return value is ignored and the results are read
        // from options. If decoding fails, outWidth and outHeight stay negative and checkSize
        // rejects them.
        BitmapFactory.decodeFile(pictureFile.path, options)

        val height = options.outHeight
        val width = options.outWidth

        // 检验 宽高比 和 分辨率大小
        if (!checkSize(height, width)) {
            LogUtils.w(TAG, "picture: ${pictureFile.name} , height:width is invalid")
            return false
        }
        val mimeType: String? = options.outMimeType

        // A null MIME type compares as not equal to both values, so undecodable files are rejected
        // here as well.
        if(!(mimeType.equals("image/png") || mimeType.equals("image/jpeg"))){
            LogUtils.w(TAG, "picture: ${pictureFile.name} mimeType is not png or jpeg.")
            return false
        }
        LogUtils.i(
            TAG,
            " picture:{${pictureFile.name}} width:$width, height:$height, mimeType:$mimeType,file :${pictureFile.length()}"
        )

        return true
    }

    /**
     * 检验版本是否适合发布
     */
    fun checkAppVersion(): Boolean{
        try {
            val instance = com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk.inst()
            // If the config is not a SdkConfigImpl, or the version cannot be converted, an
            // exception is thrown. The catch below turns that into false.
            val sdkConfig = instance.sdkConfig as SdkConfigImpl
            val appVersion: Long? = sdkConfig?.getClientAppVersion()?.toLong()

            LogUtils.d(TAG, "appVersion: $appVersion, MiniVersion:$MiniVersion")
            // A null version fails. Otherwise the version must be at least MiniVersion, compared
            // as a Long.
            if(appVersion != null && appVersion >= MiniVersion){
                return true
            }

            LogUtils.w(TAG, "Please update app version")
            return false
        } catch (e: Exception) {
            LogUtils.e(TAG, "check app version fail: $e")
            return false
        }
    }

    /**
     * 尺寸检测 辅助函数
     */
    private fun checkSize(height: Int, width: Int): Boolean {
        val instance = com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk.inst()
        val sdkConfig = instance.sdkConfig

        LogUtils.i(TAG,"checkSize : h:${height} ,w:${width} , isLandscape: ${sdkConfig.isLandscape}")
        // The orientation comes from the global SDK config on every call, so the same file can
        // pass or fail depending on the current setting.
        if (sdkConfig.isLandscape) {
            if (height < MiniHeight || width < MiniWidth) {
                return false
            } else if (height * WidthScale != width * HeightScale) {
                return false
            }
        } else {
            // Portrait expects height:width of 16:9. Height 1920 and width 1080 gives 1920*9 =
            // 17280 and 1080*16 = 17280, so it passes.
            if (height < MiniWidth || width < MiniHeight) {
                return false
            } else if (height * HeightScale != width * WidthScale) {
                return false
            }
        }
        return true
    }


    /**
     * 返回发布素材格式检查情况
     *
     * @param code 对应code逻辑
     * @param highlightInfo HighlightSdk返回信息
     */
    internal fun callPublishHighlightResult(
        code: PublishResultCode,
        highlightInfo: HighlightInfo? = null
    ) {
        LogUtils.i(TAG, "callPublishHighlightResult : ${code}")
        // Only the first result after a claim is delivered. If the flag is already clear, the call
        // returns silently, so duplicate results are dropped.
        val isFree = tryChangePublishFrequencyTag(false)
        if (!isFree) {
            return
        }

        // For SUCCESS, the flag is cleared before the request is sent, so a new publish may start
        // while this request is still in flight.
        if(code == PublishResultCode.SUCCESS) {
            var instance =
                com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk.inst()
            val sdkConfig = instance.sdkConfig

            val eventParams: MutableMap<String, Any> =
                HashMap()
            val context = instance.appContext
            val packageName = context.packageName
            eventParams["package_name"] = packageName
            // The token is sent in the request but filtered out of the log line below.
            eventParams["token"] = sdkConfig.token as Any
            eventParams["directory_path"] = highlightInfo?.directoryPath ?: ""
            eventParams["picture_files"] =
                highlightInfo?.pictureFiles ?: ""
            eventParams["video_files"] =
                highlightInfo?.videoFiles ?: ""
            // extra is sent as a JSON-encoded string rather than as a nested object.
            eventParams["extra"] = GsonUtil.toJson(highlightInfo?.extra ?: "")

            LogUtils.i(
                TAG,
                "callHighlightPublish : ${
                    GsonUtil.toJson(
                        eventParams.filterKeys { it != "token" }
                    )
                }"
            )
            // The listener hears SUCCESS only after the server confirms. A transport failure, a
            // null body or a non-zero body code all become PUBLISH_REQUEST_FAIL.
            NetworkClient.inst().postJsonAsync(
                Api.getFullUrl("/open/highlight/publish"),
                eventParams,
                object : NetworkClient.CallBack<JsonObject> {
                    override fun onResult(response: NetworkClient.HttpResponse<JsonObject>) {
                        if (!response.isSuccess || response.body == null) {
                            mResultListener?.onSendHighlightOrderResult(PublishResultCode.PUBLISH_REQUEST_FAIL)
                            return
                        }
                        if (response.body?.code != 0) {
                            mResultListener?.onSendHighlightOrderResult(PublishResultCode.PUBLISH_REQUEST_FAIL)
                            return
                        }
                        // 返回 SUCCESS 结果
                        mResultListener?.onSendHighlightOrderResult(code)
                    }

                    override fun getType(): Type {
                        // Tells the network client to parse the response into a Body wrapping a
                        // JsonObject, whose code field is read above.
                        return object : TypeToken<NetworkClient.Body<JsonObject?>?>() {}.type
                    }
                }
            )
        }else{
            // Non-success codes, such as RULES_CHECK_FAIL, reach the listener without any network
            // call.
            mResultListener?.onSendHighlightOrderResult(code)
        }
    }


    /**
     * Carries the server-facing payload for a successful publish; callPublishHighlightResult reads
     * each field with a fallback when it is null.
     */
    class HighlightInfo {
        var directoryPath: String? = null // 上传用户目录
        var pictureFiles: Array<out String?>? = null// 上传的图片文件绝对路径
        var videoFiles: Array<out String?>? = null// 上传的视频文件绝对路径
        var extra: Extra? = null

        /**
         * Because Extra is an inner class, each instance is created through, and holds a reference
         * to, an enclosing HighlightInfo.
         */
        inner class Extra {
            var anchor: HighlightScene.HighlightAnchor? = null// 主播信息
            var textInfo: HighlightScene.HighlightTextInfo? = null// 话题信息
        }
    }
}
