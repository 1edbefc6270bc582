package app.ads.web;

/**
 * Told by WebClient when the page navigates, that is, when the user taps a link in the ad.
 */
public interface NavigationListener {
    /**
     * Called for every navigation, so an implementer that counts a click once must keep its own
     * flag.
     */
    void onNavigate();
}
