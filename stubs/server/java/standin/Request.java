/*
 * Holds one request's form fields and files, giving empty text for a missing field and cutting row
 * lists to the page that page and page_size ask for.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server stand-in: one request's form fields and uploaded files. */
public final class Request {
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int getInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** Names of the uploaded file fields, in no particular order. */
    public List<String> fileFields() {
        return new ArrayList<>(files.keySet());
    }

    public byte[] file(String field) {
        return files.get(field);
    }

    /** The page that page/page_size ask for (page from 1; 10 rows when no size is given). */
    public <T> List<T> page(List<T> rows) {
        int size = Math.max(1, getInt("page_size", 10));
        int page = Math.max(1, getInt("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
