/*
 * Holds search filter settings: three string lists, a sort order string and an enabled flag, each
 * read and written through plain accessors. The lists start null, and the setters store the
 * caller's own list, so later changes to that list show through the getters.
 */
package unnamed;

import java.util.List;

public class SearchFilter {

    List<String> keywords;
    List<String> brands;
    List<String> categories;
    String sortOrder;

    /**
     * Starts false and stays so until setEnabled(true) is called.
     */
    boolean enabled = false;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getBrands() {
        return brands;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
