/*
 * Holds the ApmConfig app ID and token as public string constants.
 */
package com.bytedance.cloudplay.gamesdk.impl.config;

public class GameSDKConstants {

    public class ApmConfig {
        public final static String APP_ID = "YOUR_APM_APP_ID";
        public final static String TOKEN = "YOUR_APM_TOKEN";
    }
}
