/*
 * Builds reply maps whose result is copied recursively, Base64-encoding every non-empty text leaf,
 * while numbers, booleans, nulls and Raw values pass through unchanged and empty text stays empty.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the app's reply format {"code":100,"msg":"...","result":...}. 100 is success,
 * 101 no data; every text value inside result is Base64, the protocol's encoding (numbers and
 * booleans go as they are, and a {@link Raw} text goes unencoded).
 */
public final class Reply {
    public static final int OK = 100;
    public static final int NO_DATA = 101;
    public static final int FAIL = 103;

    /** A text value that the app reads without Base64 decoding. */
    public static final class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private Reply() {
    }

    public static Map<String, Object> ok(Object result) {
        return of(OK, "操作成功", result);
    }

    public static Map<String, Object> ok(String msg, Object result) {
        return of(OK, msg, result);
    }

    public static Map<String, Object> noData() {
        return of(NO_DATA, "暂无数据", "");
    }

    public static Map<String, Object> fail(String msg) {
        return of(FAIL, msg, "");
    }

    /** A list answer: 101 when the list is empty, as the server does. */
    public static Map<String, Object> list(List<?> rows) {
        return rows.isEmpty() ? noData() : ok(rows);
    }

    public static Map<String, Object> of(int code, String msg, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("result", encode(result));
        return reply;
    }

    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Object encode(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                out.put(entry.getKey(), encode(entry.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                out.add(encode(item));
            }
            return out;
        }
        if (value instanceof Raw) {
            return ((Raw) value).text;
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        String text = value.toString();
        return text.isEmpty() ? "" : base64(text);
    }
}
