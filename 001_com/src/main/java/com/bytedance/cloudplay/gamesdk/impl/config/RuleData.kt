/*
 * Gson fills maxNum and maxSize from max_num and max_size; keys that are left out keep the
 * defaults of 0.
 */
package com.bytedance.cloudplay.gamesdk.impl.config

import com.google.gson.annotations.SerializedName

/**
 * Limits for one kind of highlight material: how many files, and their total size in megabytes.
 */
class RuleData {
    @SerializedName("max_num")
    var maxNum = 0

    @SerializedName("max_size")
    var maxSize = 0L
}
