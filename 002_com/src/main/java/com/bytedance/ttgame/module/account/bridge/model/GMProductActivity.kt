package com.bytedance.ttgame.module.account.bridge.model

/**
 * 商品活动信息
 */
class GMProductActivity
