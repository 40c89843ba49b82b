/*
 * Lists the recording modes; MODE_RECORD_PUSH_STREAM is the only value.
 */
package com.bytedance.ttgame.module.gamelivesdk.api

/**
 * 录制模式
 */
enum class GameLiveRecordMode {
    MODE_RECORD_PUSH_STREAM
}
