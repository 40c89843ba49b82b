// Stand-in for the account-platform SDK's constants: the customer-service page.
package com.bytedance.ttgame.sdk.module.account.platform.api;

public final class AccountConstants {
    public static final String ACCOUNT_LOG_OFF_SERVICE_URL = "https://customer-service.example/account";

    private AccountConstants() {
    }
}
