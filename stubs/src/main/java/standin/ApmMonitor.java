// Stand-in for the host's crash and performance monitor (APM) SDK: a plain sink that keeps its instances and tags in memory.
package standin;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApmMonitor {
    /** appId, deviceId, version and channel of every monitor instance started. */
    public static final List<String[]> INSTANCES = new CopyOnWriteArrayList<>();
    public static final Map<String, String> TAGS = new ConcurrentHashMap<>();

    private ApmMonitor() {
    }

    public static void init(Context context, String appId, String token, String deviceId, String version, String channel) {
        INSTANCES.add(new String[]{appId, deviceId, version, channel});
    }

    public static void addTags(Map<String, String> tags) {
        tags.forEach((key, value) -> {
            if (value != null) {
                TAGS.put(key, value);
            }
        });
    }
}
