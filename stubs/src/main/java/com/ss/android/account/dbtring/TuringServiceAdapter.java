// Stand-in for the passport SDK's base of captcha services.
package com.ss.android.account.dbtring;

public abstract class TuringServiceAdapter implements TuringService {
}
