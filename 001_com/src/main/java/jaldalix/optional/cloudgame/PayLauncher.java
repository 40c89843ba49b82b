/*
 * Shows a two-button dialog for a pay order and reports the choice to the listener. Pay calls
 * onPay with a null coupon; Close, or cancelling the dialog, calls onClose. A null activity skips
 * the dialog and calls onClose at once.
 */
package jaldalix.optional.cloudgame;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.cloudplay.gamesdk.api.model.PayOrder;

/**
 * The pay confirmation screen: the goods and amount of the order, then pay or close. No coupon
 * source reaches the cloud side, so the order is paid without one.
 */
public class PayLauncher {
    public static void launch(Activity activity, PayOrder order, PayListener listener) {
        if (activity == null) {
            listener.onClose(order);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(order.getGoodsName() + "  " + order.getOrderAmount())
                .setPositiveButton("Pay", (dialog, which) -> listener.onPay(order, null))
                .setNegativeButton("Close", (dialog, which) -> listener.onClose(order))
                .setOnCancelListener(dialog -> listener.onClose(order))
                .show();
    }
}
