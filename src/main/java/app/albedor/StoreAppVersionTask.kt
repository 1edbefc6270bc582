package app.albedor

/** Stores the app version that checkAppVersion found new. */
internal suspend fun storeAppVersionTask(tracker: PageTracker, version: String?) {
    // A null version is stored as it is given.
    tracker.prefStore.putString("adrop_last_app_version", version)
}
