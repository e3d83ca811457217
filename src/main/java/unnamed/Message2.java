/*
 * Exposes the pushed message's fields through getters only; nothing in the class assigns them, so
 * an instance made with new has every field null.
 */
package unnamed;

/**
 * A pushed message: the text to show and what a tap opens (an H5 url, or the screen given by
 * type "1" to "8" with the object id).
 */
public class Message2 {

    private String title;
    private String description;
    private String articleUrl;
    private String type;
    private String objId;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }
}
