package unnamed;

import java.util.WeakHashMap;

/**
 * Prepared rewarded-ad player views by transaction id; the rewarded activity takes its view from here.
 */
public final class PlayerRegistry {
    /**
     * Weak keys: an entry goes once nothing else references its transaction-id key.
     */
    public static final WeakHashMap players = new WeakHashMap();

    private PlayerRegistry() {
    }
}
