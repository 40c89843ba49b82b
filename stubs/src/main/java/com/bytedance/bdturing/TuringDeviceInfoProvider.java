// Stand-in for the captcha SDK's device-id source.
package com.bytedance.bdturing;

public interface TuringDeviceInfoProvider {
    String getDeviceId();

    String getInstallId();

    String getOpenUdid();
}
