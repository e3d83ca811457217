/*
 * Contract a scrolling view fulfils so a pull-to-refresh layout can decide, on each pull, whether
 * the refresh or load-more gesture may begin.
 */
package unnamed;

/**
 * A scrolling view that a pull-to-refresh layout asks whether a pull may start: down at its top,
 * up at its bottom. The two setters show or hide the refresh and load-more heads.
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();

    void setVisiablePull(boolean visiablePull);

    void setVisiablePullUp(boolean visiablePullUp);
}
