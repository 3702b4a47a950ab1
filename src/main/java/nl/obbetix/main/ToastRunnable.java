/*
 * Runnable that carries one message and displays it when run, using the application context rather
 * than the activity itself.
 */
package nl.obbetix.main;

import android.widget.Toast;

/**
 * Shows the message as a short toast.
 */
final class ToastRunnable implements Runnable {
    final ObbeTix app;
    private final String message;

    ToastRunnable(ObbeTix app, String message) {
        this.app = app;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.app.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
