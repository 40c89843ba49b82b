package com.bytedance.ttgame.module.account.bridge.model

/**
 * 产品信息
 */
data class GMProductModel(
    val appid: String?,

    val productId: String?,

    val productName: String?,

    val price: Long?,

    val priceDesc: String?,

    val currencyType: String?,

    val status: Int?,

    val createTime: Long?,

    val updateTime: Long?,

    val goodsType: Int?,

    val extra: String?,

    val activities: List<GMProductActivity>?,

    val discountPrice: Long?
)
