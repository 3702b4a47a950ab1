package nl.obbetix.main;

/**
 * Runnable wrapper that calls ObbeTix.updateResultsInUi for the given app instance.
 */
final class ReloadRunnable implements Runnable {
    final ObbeTix app;

    ReloadRunnable(ObbeTix app) {
        this.app = app;
    }

    @Override
    public final void run() {
        ObbeTix.updateResultsInUi(this.app);
    }
}
