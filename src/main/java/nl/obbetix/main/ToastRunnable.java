package nl.obbetix.main;

import android.widget.Toast;

/**
 * Shows str as a toast. Duration 0 equals Toast.LENGTH_SHORT.
 */
final class ToastRunnable implements Runnable {
    final ObbeTix app;
    private final String str;

    ToastRunnable(ObbeTix app, String str) {
        this.app = app;
        this.str = str;
    }

    @Override
    public final void run() {
        Toast.makeText(this.app.getApplicationContext(), this.str, 0).show();
    }
}
