// Stand-in for the app's server (not a rebuilt server): one request's path, form fields and files.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class Req {

    public final String path;
    /** Form fields (url-encoded body, multipart text parts and the query string). */
    public final Map<String, String> params = new HashMap<String, String>();
    /** Multipart file parts by field name. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<String, String> fileNames = new HashMap<String, String>();

    Req(String path, String query, String contentType, byte[] body) {
        this.path = path;
        parseForm(query);
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            parseForm(new String(body, Charset.forName("UTF-8")));
        }
    }

    private void parseForm(String form) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(Charset.forName("UTF-8"));
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(Charset.forName("UTF-8")), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, Charset.forName("UTF-8"));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, next - 2 - (headEnd + 4));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(name, content.toByteArray());
                fileNames.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(content.toByteArray(), Charset.forName("UTF-8")));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The field, or "" when it was not sent. */
    public String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public int i(String key, int orElse) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    public int pageNo() {
        return has("currentPage") ? i("currentPage", 1) : i("pageNo", 1);
    }

    public int pageSize() {
        return i("pageSize", 20);
    }

    /** The user whose token the request carries, or null. */
    public JsonObject user() {
        String id = Db.sessions.get(s("userToken"));
        return id == null ? null : Db.find("users", "id", id);
    }

    /** The caller's user id; "" for a caller without a valid token. */
    public String uid() {
        JsonObject u = user();
        return u == null ? "" : Db.str(u, "id");
    }
}
