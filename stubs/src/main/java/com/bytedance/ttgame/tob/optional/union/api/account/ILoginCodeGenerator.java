// Stand-in for the Union account SDK's hook that asks the game for a login code (reason, risk-control info).
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILoginCodeGenerator {
    String generateLoginCode(int reason, String riskControlInfo);
}
