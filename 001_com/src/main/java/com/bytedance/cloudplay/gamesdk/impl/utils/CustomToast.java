/*
 * Builds and shows toasts with a custom layout. A makeText factory or the setters fill the icon,
 * message and duration. create then inflates toast_common_custom_foursquare, puts the message and
 * optional icon on its toast_msg TextView, and sets the position. show calls create and displays
 * the result through ProtectedToast, whose show catches any Throwable and logs it. Each create
 * inflates a fresh view, so one CustomToast can produce several toasts.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.cloudgame.R;

public class CustomToast {

    public static final String TAG = "CustomToast";

    /**
     * Icon types for makeText. ICON_DEFAULT skips setting an icon, and ICON_ERROR and ICON_SUCCESS
     * map to drawables in getIconRes. Any other value, ICON_NONE included, maps to resource id 0,
     * which clears the icon.
     */
    public static final int ICON_NONE = -1;
    public static final int ICON_DEFAULT = 0;
    public static final int ICON_ERROR = 1;
    public static final int ICON_SUCCESS = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    private Drawable icon = null;
    private CharSequence message = null;
    private int mDuration = Toast.LENGTH_SHORT;

    public CustomToast(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        // The Toast is built on the application context, while resources and the inflater come
        // from the context passed in, so layouts and strings resolve against that context.
        mContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame"), "jaldalix.plugin.cloudgame");
        this.mResources = ZeusTransformUtils.getResources(context, "jaldalix.plugin.cloudgame");
        this.mInflater = LayoutInflater.from(context);
    }

    public void setToastIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setToastIcon(int resId) {
        // Resource id 0 means no icon and becomes a null Drawable, which create then skips. A
        // nonzero id is loaded through Resources.getDrawable.
        this.setToastIcon(resId == 0 ? null : mResources.getDrawable(resId));
    }

    public void setToastMsg(CharSequence message) {
        this.message = (CharSequence) ZeusTransformUtils.wrapperContextForParams(message, CharSequence.class, "jaldalix.plugin.cloudgame");
    }

    public void setToastMsg(int resId) {
        this.setToastMsg(mResources.getString(resId));
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * topMargin is the y offset given to setGravity. With CENTER_VERTICAL it moves the toast down
     * from the vertical center, so show(100) places it 100 pixels below center. FILL_HORIZONTAL
     * stretches the toast across the width.
     */
    public Toast create(int topMargin) {
        ProtectedToast toast = new ProtectedToast(mContext);
        View layout = ZeusTransformUtils.inflate(mInflater, ZeusTransformUtils.mapRes(R.layout.toast_common_custom_foursquare, "layout", "toast_common_custom_foursquare"), null, "jaldalix.plugin.cloudgame");
        TextView tv = (TextView) ZeusTransformUtils.preCheckCast(layout.findViewById(ZeusTransformUtils.mapRes(R.id.toast_msg, "id", "toast_msg")), TextView.class, "jaldalix.plugin.cloudgame");
        if (message != null) {
            tv.setText(message);
        }
        Drawable tempIcon = this.icon;
        if (tempIcon != null) {
            // Sets the top compound drawable at its intrinsic size, so the icon sits above the
            // message text.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, tempIcon, null, null);
        }
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, topMargin);
        toast.setView(layout);
        toast.setDuration(mDuration);

        return toast;
    }

    /**
     * Looks up the platform status_bar_height dimension. If that throws, for example because no
     * such resource is found, it estimates 25dp in pixels. At density 3.0 this gives 3.0 * 25 +
     * 0.5 = 75.5, which the cast truncates to 75.
     */
    public int getStatusBarHeight() {
        int statusHeight;
        try {
            statusHeight = Resources.getSystem().getDimensionPixelSize(ZeusTransformUtils.getIdentifier(Resources.getSystem(), "status_bar_height", "dimen", "android", "jaldalix.plugin.cloudgame"));
        } catch (Exception e) {
            statusHeight = (int) (mResources.getDisplayMetrics().density * 25.0F + 0.5);
        }
        return statusHeight;
    }

    /**
     * Uses a zero y offset, so the toast is centered vertically.
     */
    public Toast show() {
        Toast toast = create(0);
        toast.show();
        return toast;
    }

    public Toast show(int topMargin) {
        Toast toast = create(topMargin);
        toast.show();
        return toast;
    }

    /**
     * Returns a configured but unshown CustomToast; the caller must still call show or create.
     */
    public static CustomToast makeText(Context context, int type, CharSequence msg, int duration) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        msg = (CharSequence) ZeusTransformUtils.wrapperContextForParams(msg, CharSequence.class, "jaldalix.plugin.cloudgame");
        CustomToast t = new CustomToast(context);
        if (type != ICON_DEFAULT) {
            t.setToastIcon(getIconRes(type));
        }
        t.setToastMsg(msg);
        t.setDuration(duration);
        return t;
    }

    public static CustomToast makeText(Context context, int type, int msgId, int duration) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        CustomToast t = new CustomToast(context);
        if (type != ICON_DEFAULT) {
            t.setToastIcon(getIconRes(type));
        }
        t.setToastMsg(msgId);
        t.setDuration(duration);
        return t;
    }

    public static CustomToast makeText(Context context, CharSequence msg, int duration) {
        return CustomToast.makeText((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame"), ICON_DEFAULT, (CharSequence) ZeusTransformUtils.wrapperContextForParams(msg, CharSequence.class, "jaldalix.plugin.cloudgame"), duration);
    }

    public static CustomToast makeText(Context context, int msgId, int duration) {
        return CustomToast.makeText((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame"), ICON_DEFAULT, msgId, duration);
    }

    public static int getIconRes(int type) {
        if (type == ICON_ERROR) {
            return ZeusTransformUtils.mapRes(R.drawable.toast_icon_error, "drawable", "toast_icon_error");
        }
        return type == ICON_SUCCESS ? ZeusTransformUtils.mapRes(R.drawable.toast_icon_success, "drawable", "toast_icon_success") : 0;
    }

    /**
     * Any Throwable from Toast.show is caught and logged under TAG at debug level through android
     * Log, so a failed toast never reaches the caller. A throwable without a message logs the text
     * "null".
     */
    static class ProtectedToast extends Toast {

        public ProtectedToast(Context context) {
            super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame"));
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (Throwable throwable) {
                Log.d(TAG, String.valueOf(throwable.getMessage()));
            }
        }
    }
}
