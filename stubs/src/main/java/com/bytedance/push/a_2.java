// Stand-in for the push SDK's app-info builder: one setter per value.
package com.bytedance.push;

public class a_2 {
    public int aid;
    public String channel;
    public int versionCode;
    public String appName;
    public String versionName;
    public int updateVersionCode;

    public a_2 a(int aid) {
        this.aid = aid;
        return this;
    }

    public a_2 a(String channel) {
        this.channel = channel;
        return this;
    }

    public a_2 b(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public a_2 c(String appName) {
        this.appName = appName;
        return this;
    }

    public a_2 d(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public a_2 e(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }
}
