/*
 * Wraps one shared default Gson instance, with no custom type adapters, for serialising and
 * parsing. Parse errors are caught and turned into null.
 */
package jaldalix.optional.cloudgame;

import com.google.gson.Gson;

/**
 * Plain Gson for the websocket commands and the cloud config: untyped numbers read back as Double,
 * as the channel readers (Ack.getExtraDouble, MapUtil.doubleToInt) expect.
 */
public class PlainGsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * Null for null, empty or malformed input.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
