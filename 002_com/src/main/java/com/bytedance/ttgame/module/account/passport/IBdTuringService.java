/*
 * Adds two setup calls to the inherited TuringService methods, verify and isTuringEnabled. A
 * wrapper of this type therefore has to forward all four.
 */
package com.bytedance.ttgame.module.account.passport;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.ss.android.account.dbtring.TuringService;

import java.lang.ref.WeakReference;

/**
 * The captcha service of the account module. It is the passport SDK's TuringService too, so the
 * passport config can hand the registered service to the SDK.
 */
public interface IBdTuringService extends IModuleApi, TuringService {
    /** The activity that hosts the captcha dialog. */
    void registerDialogContext(WeakReference<Activity> context);

    /**
     * Takes no arguments; this interface enforces no order between it and registerDialogContext.
     */
    void initDBTuring();
}
