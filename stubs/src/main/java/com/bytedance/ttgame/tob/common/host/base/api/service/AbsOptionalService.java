// Stand-in for the host's base of optional (plug-in) services: the host calls onPrepare, then onInit.
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public abstract class AbsOptionalService implements IService {
    public void onPrepare(Context context) {
    }

    public void onInit(Context context) {
    }
}
