// Stand-in for the push SDK's notification-builder hook: null leaves the notification to the SDK.
package com.bytedance.push.interfaze;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.push.PushBody;

public interface g {
    Notification a(Context context, int from, PushBody body, Bitmap bitmap);
}
