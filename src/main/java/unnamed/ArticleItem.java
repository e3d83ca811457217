/*
 * The view type is a string, so callers compare or parse it.
 */
package unnamed;

/**
 * A feed row; its view type is the article's template id ("1" to "4").
 */
public interface ArticleItem {

    String getViewType();
}
