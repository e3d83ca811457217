/*
 * Declares one no-argument callback for the end of a header reset.
 */
package unnamed;

/**
 * Told once the list's header has finished showing what it shows after a refresh (for example
 * the new-item tip) and may close.
 */
public interface OnHeadResetListener {

    void onHeadReset();
}
