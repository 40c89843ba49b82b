/*
 * The constructor builds, once, a translucent vertical panel with a copy button above a scrollable
 * text view. show and hide attach and detach that panel as a top window. show refreshes the text
 * from DebugTool.logger on every call but adds the window only when it is not already shown. hide
 * removes the window only when it is shown. The showing flag keeps the two in step, so the same
 * view is never added twice. The copy button copies the current log text, not the text that was
 * last shown.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.cloudplay.gamesdk.debug.DebugTool;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.cloudgame.R;

/**
 * Floating overlay that lists the lines DebugTool.logger keeps, with a button that copies them.
 */
public class DebugWidget {
    private final WindowManager windowManager;
    private final LinearLayout root;
    private final TextView logView;
    /**
     * True from a completed addView in show until removeView in hide.
     */
    private boolean showing;

    public DebugWidget(Context context) {
        windowManager = (WindowManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.cloudgame");
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.argb(200, 0, 0, 0));
        Button copy = new Button(context);
        copy.setText(ZeusTransformUtils.mapRes(R.string.debug_widget_copy, "string", "debug_widget_copy"));
        copy.setOnClickListener(v -> DebugTool.inst().copy2clipboard(logText(), true));
        root.addView(copy);
        logView = new TextView(context);
        logView.setTextColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(logView);
        root.addView(scrollView);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(Context context) {
        logView.setText(logText());
        if (showing) {
            return;
        }
        // From Android O the application-overlay window type is used, and earlier versions use
        // TYPE_PHONE. On Android, both types require the overlay permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width at a fixed height of 600 pixels. The window does not take key focus, so input
        // outside its area goes to the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 600, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(root, params);
        showing = true;
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(root);
            showing = false;
        }
    }

    /**
     * Lines are joined with newlines, oldest first, in the order DebugLogger keeps them.
     */
    private String logText() {
        return TextUtils.join("\n", DebugTool.logger.getLines());
    }
}
