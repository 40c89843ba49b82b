// Stand-in for the local storage: one table per item class, kept in memory for the process; queries match and order by field values.
package com.bytedance.ttgame.library.luffy.db;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class d<T> {
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private final Class<T> type;

    public d(Class<T> type) {
        this.type = type;
    }

    private List<Object> table() {
        return TABLES.computeIfAbsent(type, k -> new ArrayList<>());
    }

    /** Insert. */
    public void a(T item) {
        synchronized (TABLES) {
            table().add(item);
        }
    }

    /** Delete; the number of items removed. */
    public int b(T item) {
        synchronized (TABLES) {
            int before = table().size();
            table().removeIf(o -> o.equals(item));
            return before - table().size();
        }
    }

    /** A query over all items. */
    public Query<T> b() {
        synchronized (TABLES) {
            List<T> items = new ArrayList<>();
            for (Object o : table()) {
                items.add(type.cast(o));
            }
            return new Query<>(type, items);
        }
    }

    public static class Query<T> {
        private final Class<T> type;
        private List<T> items;

        Query(Class<T> type, List<T> items) {
            this.type = type;
            this.items = items;
        }

        /** Where: every field equals its value. */
        public Query<T> a(Map<String, Object> where) {
            List<T> kept = new ArrayList<>();
            for (T item : items) {
                boolean match = true;
                for (Map.Entry<String, Object> e : where.entrySet()) {
                    match &= Objects.equals(value(item, e.getKey()), e.getValue());
                }
                if (match) {
                    kept.add(item);
                }
            }
            items = kept;
            return this;
        }

        /** Order by a field, descending when desc is true. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Query<T> a(String field, Boolean desc) {
            Comparator<T> order = Comparator.comparing(item -> (Comparable) value(item, field));
            items.sort(Boolean.TRUE.equals(desc) ? order.reversed() : order);
            return this;
        }

        public List<T> c() {
            return items;
        }

        private Object value(T item, String field) {
            try {
                Field f = type.getField(field);
                return f.get(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no field " + field + " in " + type, e);
            }
        }
    }
}
