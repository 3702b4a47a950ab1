package nl.obbetix.main;

/**
 * Runs loadUnitDescriptors off the UI thread, and only after it returns posts uiRunnable to the handler.
 */
final class StartupThread extends Thread {
    final ObbeTix app;

    StartupThread(ObbeTix app) {
        this.app = app;
    }

    @Override
    public final void run() {
        ObbeTix.loadUnitDescriptors(this.app);
        this.app.handler.post(this.app.uiRunnable);
    }
}
