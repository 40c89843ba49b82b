/*
 * Holds one shared Gson instance, built once in the static initializer so that JSON numbers read
 * into Object-typed slots are not all turned into Double. If GsonBuilder exposes
 * setObjectToNumberStrategy, the initializer sets ToNumberPolicy.LONG_OR_DOUBLE by reflection.
 * Otherwise it builds a default Gson and swaps LongOrDoubleObjectTypeAdapter.FACTORY into that
 * instance's internal factory list. The static helpers then serialize and parse through this
 * instance, logging failures and returning null.
 */
package com.bytedance.cloudplay.gamesdk.api.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.LongOrDoubleObjectTypeAdapter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class GsonUtil {
    /**
     * Set only by the static initializer; if that block throws before an assignment, it stays
     * null.
     */
    private static Gson gson;

    /**
     * Looks up GsonBuilder.setObjectToNumberStrategy(ToNumberStrategy) by reflection, loading the
     * parameter class through the wrapping helper. It returns null when the class or method is
     * absent, and that null selects the fallback path in the static block.
     */
    private static Method getObjectToNumberStrategyMethod() {
        Method setObjectToNumberStrategyMethod = null;
        try {
            setObjectToNumberStrategyMethod =
                    GsonBuilder.class.getDeclaredMethod("setObjectToNumberStrategy",
                            ZeusTransformUtils.forName("com.google.gson.ToNumberStrategy", "jaldalix.plugin.cloudgame"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setObjectToNumberStrategyMethod;
    }

    static {
        try {
            Method setObjectToNumberStrategyMethod =
                    getObjectToNumberStrategyMethod();
            if (setObjectToNumberStrategyMethod == null) {
                // Older Gson: swap the default object adapter factory inside the unmodifiable factory list
                gson = new GsonBuilder().create();
                // Gson keeps its adapter factories in an unmodifiable wrapper list. The backing
                // list inside that wrapper is edited, so the already-built instance uses the
                // swapped factory on later adapter lookups.
                Field field = Gson.class.getDeclaredField("factories");
                field.setAccessible(true);
                Object factories = field.get(gson);

                Class[] declaredClasses = Collections.class.getDeclaredClasses();
                for (Class c : declaredClasses) {
                    // Matches the unmodifiable wrapper class by name to reach its private list
                    // field; that field is also inherited by the wrapper's random-access subclass.
                    if ("java.util.Collections$UnmodifiableList".equals(c.getName())) {
                        Field listField = c.getDeclaredField("list");
                        listField.setAccessible(true);
                        List<Object> list = (List<Object>) ZeusTransformUtils.preCheckCast(listField.get(factories), List.class, "jaldalix.plugin.cloudgame");
                        // Replaces the default Object factory at its own index, so the order in
                        // which factories are tried stays the same.
                        int i = list.indexOf(ObjectTypeAdapter.FACTORY);
                        list.set(i, LongOrDoubleObjectTypeAdapter.FACTORY);
                        break;
                    }
                }
            } else {
                GsonBuilder gsonBuilder = new GsonBuilder();

                // With LONG_OR_DOUBLE, a JSON number read as Object becomes Long 3 for 3 and
                // Double 3.5 for 3.5.
                Field field = ZeusTransformUtils.forName("com.google.gson.ToNumberPolicy", "jaldalix.plugin.cloudgame").getField("LONG_OR_DOUBLE");
                setObjectToNumberStrategyMethod.setAccessible(true);
                setObjectToNumberStrategyMethod.invoke(gsonBuilder, field.get(null));
                gson = gsonBuilder.create();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String toJson(Object srcData) {
        return gson.toJson(srcData);
    }

    /**
     * Only JsonSyntaxException is caught and mapped to null; other Gson exceptions reach the
     * caller.
     */
    public static <T> T fromJson(String srcData, Class<T> objType) {
        try {
            return gson.fromJson(srcData, objType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads with the platform default charset and does not close the stream, which stays the
     * caller's to close. Primitives.wrap lets a primitive class such as int.class cast the boxed
     * Integer result.
     */
    public static <T> T fromJson(InputStream inputStream, Class<T> value) {
        T result;
        try {
            result = Primitives.wrap(value).cast(gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), value));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Overload for generic target types, such as the Type of a List of some element class. Any
     * exception here yields null.
     */
    public static <T> T fromJson(String srcData, Type objType) {
        T result;
        Type type = (Type) ZeusTransformUtils.wrapperContextForParams(objType, Type.class, "jaldalix.plugin.cloudgame");
        try {
            result = gson.fromJson(srcData, type);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
