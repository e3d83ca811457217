/*
 * Turns the text forms that media addresses arrive in (comma-joined lists, bracketed lists and
 * JSON arrays) into string lists or response model objects. The two message parsers strip an
 * optional pair of brackets in parseMediaList and then reuse the comma splitter, so every text
 * list is trimmed and loses empty entries in the same way.
 */
package unnamed;

import com.selbeza.network.model.response.AgStarImageVideo;
import com.selbeza.network.model.response.AgStarVideo;
import com.selbeza.network.model.response.VideoSize;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads picture and video addresses out of the forms the screens pass them in.
 */
public class MediaParser {

    /**
     * "a,b," (each address followed by a comma) gives [a, b].
     */
    public static ArrayList<String> parseNonghongImageUrls(String joined) {
        ArrayList<String> urls = new ArrayList<String>();
        // split drops trailing empty strings and the trim check drops blank ones, so "a, ,b,"
        // gives [a, b]. A null argument throws NullPointerException.
        for (String url : joined.split(",")) {
            if (url.trim().length() > 0) {
                urls.add(url.trim());
            }
        }
        return urls;
    }

    /**
     * A JSON array of addresses from the article page, e.g. ["a.jpg","b.jpg"].
     */
    public static ArrayList<String> parseImageUrls(String json) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger.logError("image list", e);
        }
        return urls;
    }

    /**
     * A message's media list as text, "[cover, video]": the cover picture, then the video.
     */
    public static AgStarVideo parseVideo(String media) {
        ArrayList<String> parts = parseMediaList(media);
        AgStarVideo video = new AgStarVideo();
        // A list with one entry sets only the cover; an empty list leaves both paths unset.
        if (parts.size() > 0) {
            video.setImgPath(parts.get(0));
        }
        if (parts.size() > 1) {
            video.setVideoPath(parts.get(1));
        }
        return video;
    }

    /**
     * A message's media list as text, "[a, b]": its pictures.
     */
    public static AgStarImageVideo parseImageVideo(String media) {
        AgStarImageVideo imageVideo = new AgStarImageVideo();
        imageVideo.setImgPath(parseMediaList(media));
        return imageVideo;
    }

    /**
     * The media info JSON of a recommended video, e.g. {"videoSize":"3.2M"}.
     */
    public static VideoSize parseVideoSize(String mediaInfo) {
        // The parsing is left entirely to GsonUtil.fromJson2.
        return GsonUtil.fromJson2(mediaInfo, VideoSize.class);
    }

    private static ArrayList<String> parseMediaList(String media) {
        String items = media.trim();
        // Brackets are removed only when both are present: "[a.jpg, b.mp4]" becomes "a.jpg, b.mp4"
        // and then [a.jpg, b.mp4].
        if (items.startsWith("[") && items.endsWith("]")) {
            items = items.substring(1, items.length() - 1);
        }
        return parseNonghongImageUrls(items);
    }
}
