package com.bytedance.cloudplay.gamesdk.api.csj;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

import java.util.Map;

/**
 * Gets the result of showing an ad, with any extra data that comes with that result.
 */
public interface CsjAdListener {

    /**
     * @param code   广告展示结果
     * @param params 附带信息
     */
    void onDisplayResult(Result code, Map<String, Object> params);

}
