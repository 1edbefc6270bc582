package app.albedor

/** After a full teardown the next start is a new session: the stored foreground time is cleared too. */
internal suspend fun resetSessionTask(tracker: PageTracker) {
    // Cleared both in memory and in prefs, so a restart does not read the old time.
    tracker.lastForegroundTime = 0L
    tracker.prefStore.saveLastForegroundTime(0L)
}
