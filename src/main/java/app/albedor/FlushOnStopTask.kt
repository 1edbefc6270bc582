package app.albedor

/**
 * Runs when the last started activity stops: counts and sends the page views, then makes now the
 * last foreground time, in memory and in prefs.
 */
internal suspend fun flushOnStopTask(tracker: PageTracker) {
    // The page views are sent first; the new time is saved only after that returns.
    tracker.flushPageTimestamps(tracker)
    val now = System.currentTimeMillis()
    tracker.lastForegroundTime = now
    // Also saved in prefs, so the value outlives the process.
    tracker.prefStore.saveLastForegroundTime(now)
}
