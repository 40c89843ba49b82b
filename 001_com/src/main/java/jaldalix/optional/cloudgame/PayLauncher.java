package jaldalix.optional.cloudgame;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.cloudplay.gamesdk.api.model.PayOrder;
import com.bytedance.cloudplay.gamesdk.impl.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay confirmation screen: the goods and amount of the order, the usable coupons to choose
 * from, and pay or close.
 */
public class PayLauncher {
    private static final List<Coupon> coupons = new ArrayList<>();

    /**
     * The coupons the player holds; only usable ones whose threshold the order reaches are offered.
     */
    public static synchronized void setCoupons(List<Coupon> list) {
        coupons.clear();
        coupons.addAll(list);
    }

    public static synchronized void launch(Activity activity, PayOrder order, PayListener listener) {
        if (activity == null) {
            listener.onClose(order);
            return;
        }
        List<Coupon> usable = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.isUsable() && order.getOrderAmount() >= coupon.getThreshold()) {
                usable.add(coupon);
            }
        }
        String[] names = new String[usable.size() + 1];
        names[0] = "No coupon";
        for (int i = 0; i < usable.size(); i++) {
            names[i + 1] = usable.get(i).getCouponName() + " -" + usable.get(i).getAmount();
        }
        int[] chosen = {0};
        new AlertDialog.Builder(activity)
                .setTitle(order.getGoodsName() + "  " + order.getOrderAmount())
                .setSingleChoiceItems(names, 0, (dialog, which) -> chosen[0] = which)
                .setPositiveButton("Pay", (dialog, which) -> listener.onPay(order, chosen[0] == 0 ? null : usable.get(chosen[0] - 1)))
                .setNegativeButton("Close", (dialog, which) -> listener.onClose(order))
                .setOnCancelListener(dialog -> listener.onClose(order))
                .show();
    }
}
