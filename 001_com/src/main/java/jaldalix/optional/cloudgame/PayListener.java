/*
 * Two-method listener that the pay dialog reports to; PayLauncher always passes a null coupon to
 * onPay.
 */
package jaldalix.optional.cloudgame;

import com.bytedance.cloudplay.gamesdk.api.model.PayOrder;
import com.bytedance.cloudplay.gamesdk.impl.model.Coupon;

/**
 * How the pay screen closed: paid (with the coupon chosen, or none) or closed without paying.
 */
public interface PayListener {
    void onPay(PayOrder payOrder, Coupon coupon);

    void onClose(PayOrder payOrder);
}
