/*
 * Blocking HTTP helpers, built on Apache HttpClient and HttpURLConnection, that run on the calling
 * thread. fetchGb2312Line, fetchLine and postForm return only the first line of a body, and report
 * trouble through the returned string instead of throwing: either a marker such as "error" or an
 * exception's text. postForm encodes its map with buildQueryString, and the stream readers drain
 * input in 1024-byte chunks. Each request builds its own client or connection, so calls share no
 * state.
 */
package unnamed;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {

    public static void requestQuietly(String url) {
        try {
            // fetchGb2312Line builds its HttpGet before its own try, so a malformed url throws
            // IllegalArgumentException out of it; this catch absorbs that, and the reply is
            // discarded.
            fetchGb2312Line(url).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String fetchText(String url) {
        // Stays "error" only if fetchGb2312Line throws; otherwise that method's result comes back,
        // which may itself be ERROR_TAG or an exception's text.
        String out = "error";
        try {
            out = fetchGb2312Line(url).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public static String fetchGb2312Line(String url) {

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpGet request = new HttpGet(url);
        String out = AppConstants.ERROR_TAG;
        try {
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is decoded as GB2312, with 30-second connect and read timeouts set
                // above, and only its first line is read.
                InputStreamReader isr = new InputStreamReader(is, "gb2312");
                BufferedReader br = new BufferedReader(isr);
                out = br.readLine();
                br.close();
                isr.close();
            }
        } catch (Exception e) {
            out = e.toString();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // readLine returns null for an empty body, which becomes ""; every other result, the
        // markers included, is trimmed.
        return out == null ? "" : out.trim();
    }

    public static String fetchLine(String url, Handler dataHandler) {

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpGet request = new HttpGet(url);
        // Any exception is swallowed below, so "error" comes back for a timeout as well as for a
        // non-200 status; timeouts here are 10 seconds and decoding is UTF-8.
        String out = "error";

        try {
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                out = br.readLine();
                br.close();
                isr.close();
            }
        } catch (Exception e) {
        } finally {
            client.getConnectionManager().shutdown();
        }
        return out == null ? "" : out.trim();
    }

    public static String fetchUtfData(String url) throws Exception {

        HttpURLConnection conn = null;
        try {
            URL ur = new URL(url);
            conn = (HttpURLConnection) ur.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            // getInputStream runs before the status check, and HttpURLConnection throws
            // IOException from it for error statuses, so those cases return the exception's text.
            DataInputStream input = new DataInputStream(conn.getInputStream());
            if (conn.getResponseCode() == HttpStatus.SC_OK) {
                // readUTF expects a 2-byte big-endian length followed by modified UTF-8, the
                // DataOutputStream.writeUTF format; any other body is misread or fails.
                String body = input.readUTF();
                return body;
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "error";

    }

    public static byte[] readAllBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // The stream is closed only after a clean read; a read error propagates and leaves it
        // open.
        inputStream.close();
        byte[] result = bos.toByteArray();
        return result;
    }

    public static String postForm(Map<String, String> params, String enc, String url) {
        StringBuffer paramsStr = buildQueryString(params, enc);
        String result = "error";
        // Values were URL-encoded with enc but keys were not; getBytes uses the platform default
        // charset, and Content-Length is that byte count.
        byte[] postData = paramsStr.toString().getBytes();
        HttpURLConnection conn;
        try {
            URL postUrl = new URL(url);
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(postData);
            // getResponseCode completes the request after the body has been written; only a 200
            // reply's first line is returned, while any other status or an IOException gives
            // "error".
            if (conn.getResponseCode() == HttpStatus.SC_OK) {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                result = br.readLine();
                br.close();
                isr.close();
            } else {
                result = "error";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A read error stops the loop, and the bytes read so far are decoded with the platform default
     * charset; the stream is not closed.
     */
    public static String readStreamToString(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        return new String(data);
    }

    /**
     * Joins key=value pairs with &, in the map's iteration order; for example {a=1, b=x y} with
     * UTF-8 gives a=1&b=x+y.
     */
    public static StringBuffer buildQueryString(Map<String, String> params, String enc) {
        StringBuffer paramsStr = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsStr.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), enc)).append(
                        "&");
            }
            // Removes the trailing &. On an empty map this is deleteCharAt(-1), which throws and
            // is caught, so the result is empty; a failing encode, such as on a null value, stops
            // at that entry and returns what was built so far.
            paramsStr.deleteCharAt(paramsStr.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsStr;
    }

}
