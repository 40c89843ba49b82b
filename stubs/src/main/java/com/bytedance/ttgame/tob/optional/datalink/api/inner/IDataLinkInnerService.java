// Stand-in for the host's omnichannel data-link service (account and pay events).
package com.bytedance.ttgame.tob.optional.datalink.api.inner;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.HashMap;

public interface IDataLinkInnerService extends IService {
    void onAccountRegister(String userId, String method);

    void onAccountLogin(String userId, String method, long duration);

    void onPay(String userId, String roleId, String cpOrderId, int amountInCent, String currency,
               String productId, String productName, String productDesc, HashMap<String, String> extra);
}
