/*
 * Holds the settings for one game live recording as an immutable value with defaults, so callers
 * pass only the fields they change.
 */
package com.bytedance.ttgame.module.gamelivesdk.api

/**
 * With the defaults, video is on at 1024x576 and 30 fps with bitrate 2097152, and audio is off.
 */
data class GameLiveSdkRecordConfig(
    val type: GameLiveRecordMode = GameLiveRecordMode.MODE_RECORD_PUSH_STREAM,
    val keyFrameInsertIntervalMs: Int = 500, //I帧间隔
    val haveVideo: Boolean = true, //是否录制视频
    val videoWidth: Int = 1024, //视频宽度
    val videoHeight: Int = 576, //视频高度
    val videoBitrate: Long = 2 * 1024 * 1024, //视频码率
    val videoFps: Long = 30, //视频帧率
    val videoProfileHigh: Boolean = false, //是否使用高profile进行视频编码
    val haveAudio: Boolean = false, //是否录制音频
    val audioSample: Long = 44100, //音频采样率
    val audioChannel: Long = 2, //音频声道
    val audioBitrate: Long = 64, //音频码率
    val useMediaMuxer: Boolean = true //是否使用系统MediaMuxer
)
