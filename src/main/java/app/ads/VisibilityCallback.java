/*
 * Receives results from VisibilityChecker, one call per check rather than one per change of state.
 */
package app.ads;

public interface VisibilityCallback {
    void onVisible();

    void onHidden();
}
