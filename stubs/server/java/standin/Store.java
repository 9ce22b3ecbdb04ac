package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Server stand-in: the state in memory. Tables of rows (maps of column to value) seeded from
 * standin/seed.json with the content that the app itself never creates; what the app sends adds
 * to them. SMS codes are issued per phone and kept here, where a test reads them as a person
 * would read the message.
 */
public final class Store {
    private Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Random random = new Random();
    private long nextId;

    @SuppressWarnings("unchecked")
    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            tables = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : seed.entrySet()) {
                tables.put(entry.getKey(), (List<Map<String, Object>>) entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        smsCodes.clear();
        requests.clear();
        nextId = 1000;
    }

    /** The rows of a table; an unknown table is created empty. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose column holds the value, or null. */
    public synchronized Map<String, Object> find(String table, String column, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value.equals(String.valueOf(row.get(column)))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose column holds the value; an empty value matches every row. */
    public synchronized List<Map<String, Object>> where(String table, String column, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value.isEmpty() || value.equals(String.valueOf(row.get(column)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row under a new id in idColumn and returns it. */
    public synchronized Map<String, Object> insert(String table, String idColumn, Map<String, Object> row) {
        row.put(idColumn, String.valueOf(nextId++));
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, String column, String value) {
        return table(table).removeIf(row -> value.equals(String.valueOf(row.get(column))));
    }

    /** Issues a new 6-digit SMS code for the phone. */
    public synchronized String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized void log(String path, Request request) {
        requests.add(path + " " + new java.util.TreeMap<>(request.params));
    }

    /** Each request so far: "module/action {params}". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** A copy of a row with only the given columns, for answers that show part of a row. */
    public static Map<String, Object> pick(Map<String, Object> row, String... columns) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String column : columns) {
            Object value = row.get(column);
            out.put(column, value == null ? "" : value);
        }
        return out;
    }
}
