/*
 * Reads text from streams and URLs, swallowing I/O errors and returning whatever was read so far.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class TextUtil2 {

    public static String readText(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so "a\nb" comes back as "a\nb\n"; an empty
                // stream gives "".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String fetchUrlText(String url) {
        // Stays "" when the URL is malformed, the connection fails or no stream is returned,
        // because every exception is caught.
        String result = "";
        try {
            URL tUrl = new URL(url);
            URLConnection httpUrlConnection = tUrl.openConnection();
            if (httpUrlConnection != null) {
                httpUrlConnection.connect();
                InputStream inputStream = httpUrlConnection.getInputStream();
                if (inputStream != null) {
                    result = readText(inputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String readStreamText(InputStream in) throws IOException {
        String strRet = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String temp;
        while ((temp = reader.readLine()) != null) {
            // Unlike readText, lines are joined with no separator, so "a\nb" becomes "ab".
            strRet += temp;
        }
        in.close();
        return strRet;
    }
}
