/*
 * Replaces Gson's untyped Object adapter. The factory hands this adapter out only for
 * Object.class. read walks the JSON recursively and builds ArrayLists, LinkedTreeMaps, strings,
 * booleans and nulls; a number becomes a Long when it parses as a whole number and a Double
 * otherwise. write hands a value to the adapter Gson has for its runtime class.
 */
package jaldalix.optional.cloudgame;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Object adapter for Gson versions without ToNumberPolicy: untyped whole numbers are read as Long,
 * other numbers as Double, the way LONG_OR_DOUBLE reads them.
 */
public class LongOrDoubleObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null for every other type lets Gson go on to its other factories.
            return type.getRawType() == Object.class ? (TypeAdapter<T>) new LongOrDoubleObjectTypeAdapter(gson) : null;
        }
    };

    private final Gson gson;

    private LongOrDoubleObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A duplicate key keeps its last value, because put replaces the earlier one.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Reading the number as text keeps its exact digits. So 3 becomes 3L, while 3.5,
                // 1e2, or a value beyond the long range makes parseLong throw and becomes a
                // Double.
                String number = in.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException notWhole) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached only for tokens that cannot start a value, such as END_ARRAY, NAME or
                // END_DOCUMENT.
                throw new IllegalStateException("Unexpected token " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // A plain Object instance resolves back to this adapter. It is written as {} instead of
        // recursing without end.
        if (adapter instanceof LongOrDoubleObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }
        adapter.write(out, value);
    }
}
