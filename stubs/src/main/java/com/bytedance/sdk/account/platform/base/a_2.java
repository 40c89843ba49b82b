// Stand-in for the account-platform SDK's authorize callback: a(Bundle) on success, a(c) on error.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface a_2 {
    void a(Bundle bundle);

    void a(c authError);
}
