// Stand-in for the game SDK's push config the game passes in.
package com.bytedance.ttgame.module.push.api;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    public Boolean autoRequestPermission;
    /** Push settings handed to the push SDK as they are. */
    public Map<String, String> settings = new HashMap<>();
}
