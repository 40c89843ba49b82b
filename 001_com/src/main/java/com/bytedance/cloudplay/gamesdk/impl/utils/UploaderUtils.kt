/*
 * Uploads local picture and video files to an object storage bucket described by a Storage
 * instance, whose fields Gson fills from the SerializedName keys. uploadHighlightObject stores a
 * new client built from the storage credentials in the shared tosClient field. It then starts a
 * background thread that uploads every picture and then every video through putObject, collecting
 * the object keys it used. The callback runs on that thread, once with true and the keys, or once
 * with false and empty arrays when an adsk is thrown.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils

import com.google.gson.annotations.SerializedName
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.cloudgame.adsi
import jaldalix.optional.cloudgame.adsk
import jaldalix.optional.cloudgame.adsl
import jaldalix.optional.cloudgame.aefb
import jaldalix.optional.cloudgame.aefc
import jaldalix.optional.cloudgame.aefh

class UploaderUtils {
    companion object {
        private val TAG = "UploaderUtils"
        /**
         * Null until the first uploadHighlightObject call; while it is null, putObject returns
         * null without sending anything.
         */
        private var tosClient: adsl? = null

        fun uploadHighlightObject(
            pictures: Array<String>,
            videos: Array<String>,
            rootPath: String,
            uploadParameter: Storage,
            callback: ((Boolean, Array<String>, Array<String>) -> Unit)?
        ) {
            // The shared client is replaced on every call, and putObject reads it from this
            // field.
            tosClient = adsi().b(
                uploadParameter.region,
                uploadParameter.endPoint,
                uploadParameter.accessKey,
                uploadParameter.secretKey,
                uploadParameter.sessionToken
            )

            Thread(ZeusTransformUtils.preCheckCast(Runnable {
                try {
                    var putObjectOutput: aefb?
                    LogUtils.e(TAG, "uploadHighlightObject picture size ${pictures.size}, video size ${videos.size}")
                    val videoKeys: MutableList<String> = mutableListOf()
                    val pictureKeys: MutableList<String> = mutableListOf()
                    for (picture in pictures) {
                        val extension = ".png"
                        // The key is rootPath, a slash, the current time in milliseconds and a
                        // fixed extension; for example, rootPath "hl" at time 1234 gives
                        // "hl/1234.png", whatever the source file's type.
                        val key = "${rootPath}/${System.currentTimeMillis()}${extension}"
                        putObjectOutput = putObject(uploadParameter.bucketName, picture, key)
                        pictureKeys.add(key)

                        LogUtils.d(TAG, "put picture ${picture} requestInfo: ${putObjectOutput?.afu()}")
                    }

                    for (video in videos) {
                        val extension = ".mp4"
                        val key = "${rootPath}/${System.currentTimeMillis()}${extension}"
                        putObjectOutput = putObject(uploadParameter.bucketName, video, key)
                        videoKeys.add(key)

                        LogUtils.d(TAG, "put video ${video} requestInfo: ${putObjectOutput?.afu()}")
                    }
                    // The keys keep input order, with pictures and videos in separate arrays.
                    callback?.invoke(true, pictureKeys.toTypedArray(), videoKeys.toTypedArray())
                } catch (e: adsk) {
                    LogUtils.e(TAG, "uploadHighlightObject failed ${e}")
                    callback?.invoke(false, arrayOf(), arrayOf())
                    e.printStackTrace()
                }
            }, Runnable::class.java, "jaldalix.plugin.cloudgame") as Runnable).start()
        }

        /**
         * Builds the request from the bucket, the object key and the local file path, and sends it
         * with whatever client tosClient holds at that moment, which is the one set by the latest
         * uploadHighlightObject call.
         */
        private fun putObject(bucketName: String, filePath: String, objectKey: String): aefb? {
            val basicInput = aefh()
                .Cs(bucketName)
                .Ct(objectKey)
            val putObjectInput = aefc()
                .a(basicInput)
                .CA(filePath)
            return tosClient?.a(putObjectInput)
        }
    }

    class Storage {
        /**
         * Each field stays an empty string when the JSON lacks its key.
         */
        @SerializedName("end_point")
        var endPoint = ""

        @SerializedName("region")
        var region = ""

        @SerializedName("access_key_id")
        var accessKey = ""

        @SerializedName("secret_access_key")
        var secretKey = ""

        @SerializedName("session_token")
        var sessionToken = ""

        @SerializedName("bucket")
        var bucketName = ""
    }
}
