/*
 * Plain data holder for one channel, with a getter and setter per field. Numeric and flag fields
 * are boxed, so each may be null, for example when the no-argument constructor is used and fields
 * are filled one by one. setId is overloaded: the long version sets the row id, the String version
 * the category id.
 */
package unnamed;

/**
 * A news channel, stored in DataRepository. categoryId is the server's channel id; id is the
 * local row id.
 */
public class Channel {

    private Long id;
    private String categoryId;
    private String name;
    /**
     * Boxed, so a missing order is null rather than 0.
     */
    private Integer orderId;
    /** "1" article list, "2" web page. */
    private String type;
    private Boolean selected;
    /** Comma-separated template ids, e.g. "1,2,3". */
    private String templateId;
    /** JSON with the web page address of type "2" channels. */
    private String extData;

    public Channel() {
    }

    public Channel(Long id, String categoryId, String name, Integer orderId, String type,
            Boolean selected, String templateId, String extData) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.orderId = orderId;
        this.type = type;
        this.selected = selected;
        this.templateId = templateId;
        this.extData = extData;
    }

    public Long getId() {
        return id;
    }

    /** Row id (the channel's place when the edited list is saved). */
    public void setId(long id) {
        // An int widens to this overload, so setId(3) sets id to 3; a null Long argument also
        // lands here and throws on unboxing.
        this.id = id;
    }

    /** The server hands channels over by their id, which is the category id. */
    public void setId(String serverId) {
        // Leaves id untouched; setId("7") sets categoryId to "7".
        this.categoryId = serverId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * May be null; unboxing it into a boolean then throws NullPointerException.
     */
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
