package org.b;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JSON object of the Discord IPC library (outside code): keys in insertion order,
 * written out as JSON text by toString. Values may be strings, numbers, booleans, nested objects
 * or null.
 */
public class c {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Sets a key; returns this for chaining. */
    public c c(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public c b(String key, boolean value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            quote(sb, entry.getKey());
            sb.append(':');
            Object value = entry.getValue();
            if (value instanceof String) {
                quote(sb, (String) value);
            } else {
                sb.append(value);
            }
        }
        return sb.append('}').toString();
    }

    private static void quote(StringBuilder sb, String text) {
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        sb.append('"');
    }
}
