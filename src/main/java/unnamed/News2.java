/*
 * Holds one feed article as raw JSON plus an optional parsed object of type T, together with the
 * channel, load time, template id, position and read flag that the setters store. getViewType
 * hands back the template id kept in author.
 */
package unnamed;

/**
 * A feed entry: an article of a channel with its template id and read state.
 */
public class News2<T> implements ArticleItem {

    private Long id;
    private String source;
    /** The channel (category id) the article was loaded for. */
    private String title;
    /** The server's lastFreshTime of the load. */
    private long timestamp;
    /** The article's template id. */
    private String author;
    private int position;
    private String json;
    /**
     * A Boolean rather than boolean, so getIsRead returns null until setIsRead has been called.
     */
    private Boolean isRead;
    private T data;

    public Long getId() {
        return id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The article as JSON, rewritten when it has been read. */
    public void setJson(String json) {
        this.json = json;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Returns the same string as getAuthor.
     */
    @Override
    public String getViewType() {
        return author;
    }
}
