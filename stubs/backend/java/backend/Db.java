// Stand-in for the app's server (not a rebuilt server): the in-memory state, seeded from
// backend-seed.json, and the JSON helpers the routes share (envelope, paging, records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state. Every collection of the seed (users, farms, goods, ...) is a JsonArray of
 * records under data; tests may read and change them directly, holding LOCK while requests run.
 */
public final class Db {

    public static final Object LOCK = new Object();

    /** Collections by name, as in backend-seed.json. */
    public static JsonObject data;
    /** userToken -> user id. */
    public static final Map<String, String> sessions = new HashMap<String, String>();
    /** Phone number -> the last verify code sent to it. */
    public static final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** Uploaded files by name, served back under /files/. */
    public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Upload token -> the file name it was issued for. */
    public static final Map<String, String> uploadTokens = new HashMap<String, String>();
    /** Per-user marks by kind (follow, likeMessage, favArticle, ...), each "userId|objectId". */
    public static final Map<String, Set<String>> marks = new HashMap<String, Set<String>>();
    /** Answers set by answerNext, each used once in place of its path's route. */
    static final Map<String, JsonObject> nextAnswers = new HashMap<String, JsonObject>();

    private static int nextId;

    private Db() {
    }

    /** Loads the seed again, dropping everything posted since. */
    public static void reset(String baseUrl) {
        synchronized (LOCK) {
            String text;
            try {
                java.io.Reader in = new InputStreamReader(Db.class.getResourceAsStream("/backend-seed.json"), "UTF-8");
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    sb.append(buf, 0, n);
                }
                in.close();
                text = sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException("backend-seed.json not on the class path", e);
            }
            // The seed's own comments are read leniently; its image and page URLs name the server as {base}.
            data = new JsonParser().parse(text.replace("{base}", baseUrl)).getAsJsonObject();
            sessions.clear();
            verifyCodes.clear();
            files.clear();
            uploadTokens.clear();
            marks.clear();
            nextAnswers.clear();
            for (JsonElement u : list("users")) {
                sessions.put(str(u.getAsJsonObject(), "userToken"), str(u.getAsJsonObject(), "id"));
            }
            for (Map.Entry<String, JsonElement> e : data.remove("marks").getAsJsonObject().entrySet()) {
                for (JsonElement m : e.getValue().getAsJsonArray()) {
                    mark(e.getKey(), m.getAsString().split("\\|")[0], m.getAsString().split("\\|")[1], true);
                }
            }
            flattenAreas(data.remove("areas").getAsJsonArray(), "0");
            nextId = 10000;
        }
    }

    private static void flattenAreas(JsonArray tree, String parentId) {
        for (JsonElement e : tree) {
            JsonObject a = e.getAsJsonObject();
            JsonObject flat = obj("id", str(a, "id"), "name", str(a, "name"), "parentId", parentId);
            list("areaList").add(flat);
            if (a.has("children")) {
                flattenAreas(a.getAsJsonArray("children"), str(a, "id"));
            }
        }
    }

    /** The next call to an API path gets this answer instead of its route's; null fails the call (HTTP 500). */
    public static void answerNext(String path, JsonObject answer) {
        synchronized (LOCK) {
            nextAnswers.put(path, answer);
        }
    }

    public static String newId() {
        return String.valueOf(++nextId);
    }

    /** The named collection; created empty when the seed has none. */
    public static JsonArray list(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    public static List<JsonObject> all(String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list(kind)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Records of kind whose key equals value. */
    public static List<JsonObject> where(String kind, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all(kind)) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    public static JsonObject find(String kind, String key, String value) {
        List<JsonObject> found = where(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void remove(String kind, JsonObject record) {
        list(kind).remove(record);
    }

    public static boolean marked(String kind, String userId, String objectId) {
        Set<String> set = marks.get(kind);
        return set != null && set.contains(userId + "|" + objectId);
    }

    public static void mark(String kind, String userId, String objectId, boolean on) {
        Set<String> set = marks.get(kind);
        if (set == null) {
            set = new HashSet<String>();
            marks.put(kind, set);
        }
        if (on) {
            set.add(userId + "|" + objectId);
        } else {
            set.remove(userId + "|" + objectId);
        }
    }

    /** Ids marked by the user under kind, in no particular order. */
    public static List<String> markedBy(String kind, String userId) {
        List<String> out = new ArrayList<String>();
        if (marks.containsKey(kind)) {
            for (String m : marks.get(kind)) {
                if (m.startsWith(userId + "|")) {
                    out.add(m.substring(userId.length() + 1));
                }
            }
        }
        return out;
    }

    /** How many users marked the object under kind. */
    public static int markCount(String kind, String objectId) {
        int n = 0;
        if (marks.containsKey(kind)) {
            for (String m : marks.get(kind)) {
                if (m.endsWith("|" + objectId)) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- records ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new object from key/value pairs; null values are left out. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            JsonElement v = json(kv[i + 1]);
            if (v != null) {
                o.add((String) kv[i], v);
            }
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return null;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) {
                a.add(x == null ? JsonNull.INSTANCE : json(x));
            }
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    /** The given keys of a record, copied (values shared). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k));
            }
        }
        return o;
    }

    public static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    public static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(sb.length() == 0 ? "" : ",").append(p);
        }
        return sb.toString();
    }

    /** Sorts by a numeric key, largest (newest) first. */
    public static void byDesc(List<JsonObject> items, final String key) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, key), num(a, key));
            }
        });
    }

    /** Items of one page; pageNo counts from 1 (0 is read as 1); a page past the end is empty. */
    public static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        if (pageSize <= 0 || from >= items.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A stored picture: kept as given when it is a URL, else the name of an uploaded file. */
    public static String fileUrl(String nameOrUrl) {
        if (nameOrUrl.isEmpty() || nameOrUrl.startsWith("http")) {
            return nameOrUrl;
        }
        return BackendServer.url() + "/files/" + nameOrUrl;
    }

    public static List<String> fileUrls(String names) {
        List<String> out = new ArrayList<String>();
        for (String n : split(names)) {
            out.add(fileUrl(n));
        }
        return out;
    }

    // ---- envelope ----

    /** Success with the payload under "modelData". */
    public static JsonObject ok(Object modelData) {
        return obj("code", "0", "description", "成功", "modelData", modelData);
    }

    /** Success with the payload under "data" (farm and event calls). */
    public static JsonObject okData(Object data) {
        return obj("code", "0", "description", "成功", "data", data);
    }

    public static JsonObject fail(String description) {
        return obj("code", "1", "description", description);
    }

    /** A failure that still carries modelData.success "false", for the calls that read that flag. */
    public static JsonObject failFlag(String description) {
        return obj("code", "1", "description", description, "modelData", obj("success", "false"));
    }

    /** modelData {success: "true"} for the account calls that read a String flag. */
    public static JsonObject okFlag() {
        return ok(obj("success", "true"));
    }
}
