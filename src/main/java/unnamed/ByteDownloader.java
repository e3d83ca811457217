/*
 * Fetches the full response body at the given URL with a GET and a 5-second read timeout,
 * returning the bytes that StreamUtil.readBytes collects.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ByteDownloader {

    public static byte[] downloadBytes(String image) throws IOException {
        URL url = new URL(image);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setReadTimeout(5 * 1000);
        byte[] data = StreamUtil.readBytes(connection.getInputStream());
        return data;
    }

}
